/*
 * Draws the bottom strip of the catchup player: a round badge showing either a lock icon or the
 * channel logo, then a column with the base label and the item's subtitle, and optional caller
 * content at the right end. Access properties come from produceState, which starts from the
 * current object's value and then follows each new object's flow. The label, subtitle and logo
 * read currentTordanorMediaObject directly during composition.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.getUrlForSize
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseLabel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest

@OptIn(ExperimentalCoroutinesApi::class)
@Composable
internal fun StbCatchupPlayerBottomContent(
    playerStateHandler: StbPlayerStateHandler, modifier: Modifier,
    rightContent: @Composable (() -> Unit)?
) {
    // produceState has no keys, so its producer starts once per entry into composition;
    // collectAsState only seeds the first value, and flatMapLatest drops the previous object's
    // flow whenever the current object changes.
    val accessProperties by produceState(
        initialValue = playerStateHandler.currentTordanorMediaObject.itemAccessProperties.collectAsState().value
    ) {
        // Follows the access properties of whichever media object is current
        snapshotFlow { playerStateHandler.currentTordanorMediaObject }
            .flatMapLatest { it.itemAccessProperties }
            .collect { value = it }
    }
    // The caller's modifier is chained after the fixed height, so the 152 height is applied first
    // and constrains whatever the caller adds.
    Row(
        modifier = Modifier
            .height(getAppDimens().getDpByValue(152f))
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(getAppDimens().getDpByValue(152f))
                .background(getAppColors().surface.opacityLight20, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The 128 image with 20dp padding on each side leaves an 88 area centred inside the
            // 152 circle; Fit keeps the picture's aspect ratio within it.
            ImageGlideComponentNoOptimizing(
                modifier = Modifier
                    .size(getAppDimens().getDpByValue(128f))
                    .padding(getAppDimens().value20dp),
                link = if (accessProperties.isLocked) {
                    // A locked item shows the lock drawable in place of the channel logo.
                    LogoUrlDto(R.drawable.stb_ic_player_locked)
                } else {
                    // A missing channelLogoUrl entry yields null and falls back to an empty string
                    // before getUrlForSize.
                    LogoUrlDto(
                        getUrlForSize(
                            (playerStateHandler.currentTordanorMediaObject.metadata["channelLogoUrl"] as String?) ?: ""
                        )
                    )
                },
                contentScale = ContentScale.Fit
            )
        }

        Spacer(modifier = Modifier.width(getAppDimens().value40dp))

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            StbPlayerBaseLabel(playerStateHandler.currentTordanorMediaObject, false)
            Spacer(modifier = Modifier.height(getAppDimens().getDpByValue(33f)))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weight takes the width left after the spacer and rightContent, so a long
                // subtitle is narrowed instead of pushing them out of the row.
                StbTextTitle0_1Bold(
                    modifier = Modifier.weight(1f),
                    color = getAppColors().textAndIcons.primary,
                    text = playerStateHandler.currentTordanorMediaObject.subName
                )

                Spacer(modifier = Modifier.width(getAppDimens().value80dp))
                // With null rightContent nothing is drawn, but the 80dp spacer before it still
                // takes space.
                rightContent?.invoke()
            }
        }
    }
}
