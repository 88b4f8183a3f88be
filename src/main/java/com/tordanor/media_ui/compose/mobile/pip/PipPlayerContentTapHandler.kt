/*
 * Catches single taps on the player and toggles between maximized and normal layout. Each tap
 * first updates control visibility, then the shared maximize state, and then notifies the player
 * handler.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.interceptTap

class PipPlayerContentTapHandler(
    private val playerStateHandler: PipPlayerHandler,
    private val isMaximize: Boolean,
    private val visibilityController: MobilePlayerVisibilityController,
    private val isMaximizeState: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // PointerEventPass.Initial is the pass in which ancestors see pointer events before
        // descendants.
        interceptTap(PointerEventPass.Initial) {
            if (isMaximize) {
                visibilityController.hideAll()
            } else {
                visibilityController.handleTap()
            }
            // Writes the inverse of the construction-time flag, not of the current state value.
            // With isMaximize = true, every tap writes false.
            isMaximizeState.value = !isMaximize
            playerStateHandler.onClick()
        }
    }
}
