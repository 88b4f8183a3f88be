/*
 * After a tap on a rewind button, seeks once in the tapped direction, waits briefly, then restores
 * the visibility state that was shown before.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.State
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import kotlinx.coroutines.delay

suspend fun rewindButtonsAutoHide(
    playerStateHandler: PipPlayerHandler,
    helper: MobilePlayerVisibilityController,
    visibilityState: State<VisibilityState>,
) {
    // Returns at once unless the current state is ButtonsRewind. isLeft then chooses rewind or
    // forward.
    val prevState = visibilityState.value as? VisibilityState.ButtonsRewind ?: return
    if (prevState.isLeft) {
        playerStateHandler.seekStateController.onRewindPressed()
    } else {
        playerStateHandler.seekStateController.onForwardPressed()
    }
    delay(450)

    var resultState: VisibilityState? = prevState.prevState

    // A nested ButtonsRewind is dropped so the restore never lands back in rewind mode. That case
    // and null both become Hide.
    if (resultState is VisibilityState.ButtonsRewind) {
        resultState = null
    }
    helper.updateState(resultState ?: VisibilityState.Hide)
}
