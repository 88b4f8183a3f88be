/*
 * Keeps player visibility and the seek-preview time in step with seek-bar interaction. While the
 * bar is dragged or hovered, the state becomes BarRewind wrapping the previous state, and the bar
 * offset is published. Once the bar is released, the preview is cleared and the wrapped state is
 * unwound.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

fun pipUpdateSeekBarVisibility(
    visibilityController: MobilePlayerVisibilityController,
    coordinatesController: MobilePlayerOnScreenCoordinatesHelper,
    isDragged: State<Boolean>,
    isHovered: State<Boolean>,
    barState: MutableState<MobileBarState>,
) {
    if (isDragged.value || isHovered.value) {
        // The guard stops BarRewind from being wrapped inside itself when this runs repeatedly
        // during one drag.
        if (visibilityController.visibilityState.value !is VisibilityState.BarRewind) {
            visibilityController.updateState(VisibilityState.BarRewind(visibilityController.visibilityState.value))
        }
        coordinatesController.updateMillisState((barState.value).offset)
    } else {
        coordinatesController.updateMillisState(null)
        if (visibilityController.visibilityState.value is VisibilityState.BarRewind) {
            val barRewind = (visibilityController.visibilityState.value).prevState
            // Only an earlier Minimize is restored. Any other earlier state, for example Hide,
            // ends as Full(false).
            if (barRewind is VisibilityState.Minimize) {
                visibilityController.updateState(barRewind)
            } else {
                visibilityController.updateState(VisibilityState.Full(false))
            }
        }
    }
}
