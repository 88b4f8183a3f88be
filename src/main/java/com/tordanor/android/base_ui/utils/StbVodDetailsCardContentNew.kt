/*
 * Draws one full-screen VOD details card. A poster fills the background, an optional geoblock
 * notice sits on top of it, and a left-side column holds the description, a progress bar and
 * buttons supplied by the caller. The card and its buttons share the StbFakeFocusEngine. Its
 * selected index decides whether this card is current, and when the card becomes current it writes
 * its item back into the engine.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.modifiers.alphaModifier
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodBgImage
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodDescriptionItem
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodProgressItem
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.media_ui.cast.StbTextBody1Bold

// Geoblock notice shown over a VOD details card.
@Composable
fun StbVodDetailsCardBlocked(modifier: Modifier) {
    // The text gets a fixed width, so its size does not depend on the width of the Row that
    // contains it.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon and the title use the same secondary colour, so the notice reads as a single
        // muted block.
        Icon(
            painter = rememberAsyncImagePainter(R.drawable.ic_stb_redesign_geoblock),
            contentDescription = "",
            modifier = Modifier.size(getAppDimens().value50dp),
            tint = getAppColors().textAndIcons.secondary,
        )

        Spacer(modifier = Modifier.width(getAppDimens().value35dp))

        StbTextBody1Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.geoblock_title),
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier.width(getAppDimens().value280dp),
        )
    }
}

@Composable
fun StbVodDetailsCardContentNew(
    item: BaseNameEntity,
    index: Int,
    gridCardButtons: @Composable (BaseNameEntity, Int, StbFakeFocusEngine) -> Unit,
    name: String,
    description: String,
    length: String,
    progress: Long?,
    purchaseInfo: PurchaseInfo?,
    isSelected: Boolean,
    posterUrl: String?,
    fakeFocusEngine: StbFakeFocusEngine,
    isBlocked: Boolean,
    labelString: String,
    isHighlighted: Boolean,
    badge: String?,
    isChecked: Boolean,
) {
    // The width is read once per composition and is used only to size the progress bar.
    val progressWidth = getAppDimens().value382dp
    val progressModifier = Modifier.width(progressWidth)
    Box(modifier = Modifier.fillMaxSize(1f), contentAlignment = Alignment.TopStart) {
        // Background image is requested at the scaled screen size.
        val heightPx = getAppDimens().getPxByDpForImageScale(LocalConfiguration.current.screenHeightDp.dp)
        val widthPx = getAppDimens().getPxByDpForImageScale(LocalConfiguration.current.screenWidthDp.dp)
        // Keyed on posterUrl and screen size, so the URL is rebuilt only when one of them
        // changes.
        val url: String = remember(posterUrl, heightPx, widthPx) {
            // A null posterUrl is passed on as an empty string, and a null result from the helper
            // also becomes an empty string. The pixel sizes are cut to whole numbers by toInt, so
            // 1079.6 becomes 1079.
            GlideHelper.formUrlByViewSize(
                heightPx.toInt(),
                widthPx.toInt(),
                posterUrl ?: ""
            ) ?: ""
        }

        // derivedStateOf reads the engine's selected index. Readers of isCurrent are notified only
        // when the result of the comparison flips, not on every change of the index.
        val isCurrent by remember { derivedStateOf { fakeFocusEngine.selectedItem.intValue == index } }

        // The effect is keyed on isCurrent, so it runs again only when this card gains or loses
        // the selection. Only gaining it pushes the item, and losing it does nothing.
        DisposableEffect(isCurrent) {
            if (isCurrent) {
                fakeFocusEngine.updateSelectedItem(item)
            }
            onDispose { }
        }

        // Box draws its children in order, so the background goes first and everything after it is
        // drawn on top.
        StbVodBgImage(url)

        // The notice is drawn in addition to the content column, not in place of it.
        if (isBlocked) {
            StbVodDetailsCardBlocked(
                Modifier
                    .align(Alignment.TopStart)
                    .padding(
                        start = getAppDimens().defaultPaddingLike168.dp,
                        top = getAppDimens().value120dp
                    )
            )
        }

        // The padding comes before fillMaxWidth, so the fraction applies to the width left after
        // the start padding. For example, 960dp minus 168dp is 792dp, and 792 × 0.49739 ≈ 394dp.
        Column(
            modifier = Modifier.alphaModifier(fakeFocusEngine, index)
                .padding(start = getAppDimens().defaultPaddingLike168.dp)
                .align(Alignment.CenterStart)
                .fillMaxWidth(0.49739f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isHighlighted is passed as isShorts, badge as iconUrl and isChecked as isDolby.
            StbVodDescriptionItem(
                isSelected,
                purchaseInfo,
                name,
                description,
                labelString = labelString,
                isShorts = isHighlighted,
                iconUrl = badge,
                isDolby = isChecked,
            )

            Spacer(Modifier.height(getAppDimens().value52dp))
            // The progress value may be null and is passed through unchanged.
            StbVodProgressItem(length, progressModifier, progress)
            Spacer(Modifier.height(getAppDimens().value28dp))

            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                // The buttons get the same item, index and engine that this card uses.
                gridCardButtons(item, index, fakeFocusEngine)
            }
        }
    }
}
