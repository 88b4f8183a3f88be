/*
 * Handles the Back key for the player controls and steps back one level per press: from Rewind to
 * Full controls, from any other visible state to Gone, and from Gone to the player handler's own
 * back action.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

internal class BackButtonKeyAction(
    private val visibleControlHelper: ControlsHelper,
    private val playerStateHandler: StbPlayerStateHandler,
) : Function1<KeyEvent, Boolean> {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.key == Key.Back) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                if (visibleControlHelper.controlsState.value == StbControlsState.Rewind) {
                    visibleControlHelper.updateControlsState(StbControlsState.Full)
                } else if (visibleControlHelper.controlsState.value is StbControlsState.Gone) {
                    playerStateHandler.onBack()
                } else {
                    visibleControlHelper.updateControlsState(StbControlsState.Gone(null))
                }
            }
            // Both key down and key up of Back are reported as consumed, so the release never
            // reaches another handler; only key down changes state.
            return true
        }
        return false
    }

}
