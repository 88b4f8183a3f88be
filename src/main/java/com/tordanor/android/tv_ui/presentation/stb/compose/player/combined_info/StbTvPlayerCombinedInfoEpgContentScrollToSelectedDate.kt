/*
 * Scrolls the EPG list held in the shared EpgInfoData so that the item at index is centred within
 * the padded viewport.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal suspend fun stbTvPlayerCombinedInfoEpgContentScrollToSelectedDate(
    index: Int,
    density: Density,
    paddingVertical: Int,
    dataDelegate: MutableState<EpgInfoData>,
    minProgramCardHeight: Dp,
) {
    val state = dataDelegate.value.state
    val selectedItemHeight = with(density) { minProgramCardHeight.roundToPx() }
    // Usable height is the viewport minus padding on both sides, e.g. 1000 - 50 - 50 = 900.
    val maxHeight = state.layoutInfo.viewportSize.height - paddingVertical - paddingVertical
    // Center the selected item in the viewport, or align it to the bottom when it does not fit centered
    val centeredOffset = 0.5f * maxHeight.toFloat() - 0.5f * selectedItemHeight.toFloat()
    // With maxHeight 900 and an item of 200, centeredOffset is 350 and the condition is 550 < 200,
    // which is false, so offset stays 350.
    val offset = if (selectedItemHeight <= maxHeight &&
        maxHeight.toFloat() - centeredOffset < selectedItemHeight.toFloat()
    ) {
        (maxHeight - selectedItemHeight).toFloat()
    } else {
        centeredOffset
    }
    // The negated offset places the item that many pixels below the viewport start; an item taller
    // than the viewport gives a negative offset, so the scroll offset becomes positive.
    state.scrollToItem(index, -offset.toInt())
}
