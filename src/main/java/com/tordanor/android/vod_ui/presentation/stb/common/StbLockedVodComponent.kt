/*
 * Draws a locked VOD card: a background picked by index from a fixed list, the item's name, a
 * localized hint, and the caller's buttons. The card tracks whether its index is the fake focus
 * engine's selected index. It reruns an effect each time that changes, and passes the same item,
 * index and engine to the buttons.
 */
package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.stbLockedVodsBgIds
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

/**
 * index sets both the background and the selection check. Backgrounds repeat in a cycle: with
 * three ids, index 7 takes id 7 % 3 = 1.
 */
@Composable
fun StbLockedVodComponent(
    item: BaseNameEntity,
    index: Int,
    fakeFocusEngine: StbFakeFocusEngine,
    gridCardButtons: @Composable (BaseNameEntity, Int, StbFakeFocusEngine) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Fit scales the whole background to fit inside the card instead of cropping it.
        ImageCoilComponent(
            Modifier.fillMaxSize(),
            LogoUrlDto(stbLockedVodsBgIds[index % stbLockedVodsBgIds.size]),
            contentScale = ContentScale.Fit
        )

        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = getAppDimens().value168dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // remember has no keys, so the derived value keeps the engine and index from the first
            // composition. It recomputes only when the engine's selected index changes.
            val isCurrentSelect = remember { derivedStateOf { fakeFocusEngine.selectedItem.intValue == index } }
            // Keyed on the selection flag, so the effect is disposed and rerun each time this
            // card gains or loses selection. Its last expression must be a DisposableEffectResult.
            DisposableEffect(isCurrentSelect.value) {
                // The effect object is built from the engine, item and selection state, then
                // invoked with this DisposableEffectScope as its receiver. What it returns is the
                // result the effect block needs.
                StbLockedVodDisposeEffect(fakeFocusEngine, item, isCurrentSelect, 0).invoke(this)
            }

            // A null name shows as empty text; longer names wrap to two lines and end in an
            // ellipsis within the fixed width.
            StbTextMegaLargeBold(
                text = item.name ?: "",
                color = getAppColors().textAndIcons.primary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.width(getAppDimens().value787dp)
            )
            Spacer(modifier = Modifier.size(getAppDimens().value16dp))

            // The localizator comes from the composition, so the hint follows the app's current
            // language.
            val localizator = LocalAppLocalizator.current
            StbTextBody1Bold(
                text = localizator.engine.translateById(R.string.locked_popup_hint),
                color = getAppColors().textAndIcons.secondary
            )
            Spacer(modifier = Modifier.size(getAppDimens().value32dp))

            Box {
                // The buttons get the same item, index and engine as the card, so their focus
                // follows the same selected index as the effect above.
                gridCardButtons(item, index, fakeFocusEngine)
            }
        }
    }
}
