/*
 * Two set-top-box composables: a bundle list header and a programme progress bar. The header
 * starts an update through the UI updater once when it enters composition. It wraps its content in
 * a key on a remembered counter. It shows a focusable preview only for bundles with no purchase
 * info, then a localized item count. The progress indicator shows the programme's start and end
 * times right-aligned above a thin bar whose filled width is the elapsed share of the programme.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.channels.CurrentMediaData
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Composable
fun StbBundleListHeader(bundleItem: BundleItem, modifier: Modifier, requester: FocusRequester, onClick: () -> Unit) {
    Column(
        modifier = modifier
            .focusGroup()
            .fillMaxWidth(0.35f)
    ) {

        val updater = LocalUiUpdater.current
        val startId = remember { mutableIntStateOf(0) }
        // With a Unit key, this effect runs once when the header enters composition. It hands the
        // updater the bundle and the counter's value at that moment, which starts at 0.
        LaunchedEffect(key1 = Unit) {
            if (this@LaunchedEffect.isActive) {
                this@LaunchedEffect.launch {
                    updater.update(bundleItem, startId.intValue)
                }
            }
        }

        // Content is recreated whenever the counter changes
        key(startId.intValue) {
            // The focusable preview that receives the requester and click handler appears only
            // when purchaseInfo is null. For a purchased bundle, neither one is attached to
            // anything here.
            if (bundleItem.purchaseInfo == null) {
                StbBundleItemPreviewContentRealFocus(requester, onClick)
            }

            Spacer(modifier = Modifier.height(getAppDimens().value105dp))

            val localizator = LocalAppLocalizator.current
            // When contentQuantity is null, 0 is passed as the quantity for the plural item
            // string.
            StbTextBody1Bold(
                localizator.translateStringRes(emptyArray(), R.string.item_other, bundleItem.contentQuantity ?: 0),
                getAppColors().textAndIcons.primary
            )
        }
    }
}

@Composable
fun StbCardProgressIndicator(modifier: Modifier, currentMediaData: CurrentMediaData) {
    val startTime = currentMediaData.startTime
    val utils = DateFormatUtilsProvider.getUtils()
    // Both ends are formatted with the stable-locale time formatter and joined with " - ".
    val timeText = "${utils.formTimeStringStableLocale(startTime)} - ${utils.formTimeStringStableLocale(currentMediaData.endTime)}"
    // Elapsed share of the programme in percent
    val progress = (currentMediaData.current.toFloat() - startTime) / currentMediaData.duration * 100
    val progressBrush = getAppColors().accent.secondary.grad90f
    val trackColor = getAppColors().surface.opacityLight20

    // fillMaxWidth comes first, so the caller's modifier is applied after it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {
        // The time range is aligned to the end edge, above the bar.
        StbTextBody1Bold(
            timeText,
            getAppColors().textAndIcons.primary,
            modifier = Modifier.align(Alignment.End)
        )
        Spacer(modifier = Modifier.height(getAppDimens().value4dp))
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(getAppDimens().value4dp)
        ) {
            // The track covers the whole canvas first, and the progress fill is then drawn over it
            // from the left edge.
            drawRect(color = trackColor)
            // The percentage is turned back into a fraction of the width. For example, with start
            // 1000, current 1600 and duration 1200, progress is 50, so the fill covers half the
            // width.
            drawRect(brush = progressBrush, size = Size(size.width * progress / 100, size.height))
        }
    }
}
