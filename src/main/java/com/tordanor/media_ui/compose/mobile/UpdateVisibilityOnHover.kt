/*
 * Moves the player's visibility into bar-rewind while the bar is dragged or hovered, publishing
 * the bar offset as the millis value; once neither holds, it clears millis and leaves rewind.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

internal suspend fun updateVisibilityOnHover(
    visibilityController: MobilePlayerVisibilityController,
    coordinatesController: MobilePlayerOnScreenCoordinatesHelper,
    isDraggedDelegate: State<Boolean>,
    isHoveredDelegate: State<Boolean>,
    barStateDelegate: MutableState<MobileBarState>,
) {
    if (isDraggedDelegate.value || isHoveredDelegate.value) {
        // The current state is wrapped only once, so prevState keeps the state from before rewind
        // began even when this runs repeatedly.
        if (visibilityController.visibilityState.value !is VisibilityState.BarRewind) {
            visibilityController.updateState(
                VisibilityState.BarRewind(visibilityController.visibilityState.value),
            )
        }
        // The offset is republished on every call while dragged or hovered, so the millis value
        // follows the bar.
        val offset = barStateDelegate.value.offset
        coordinatesController.updateMillisState(offset)
    } else {
        coordinatesController.updateMillisState(null)
        // Leaving rewind: go back to a minimized state, otherwise show the full controls
        if (visibilityController.visibilityState.value is VisibilityState.BarRewind) {
            // prevState is the state saved on entering rewind, for example a Minimize saved there
            // is restored as is.
            val prevState = (
                visibilityController.visibilityState.value as VisibilityState
                ).prevState
            if (prevState is VisibilityState.Minimize) {
                visibilityController.updateState(prevState)
            } else {
                visibilityController.updateState(VisibilityState.Full(false))
            }
        }
    }
}
