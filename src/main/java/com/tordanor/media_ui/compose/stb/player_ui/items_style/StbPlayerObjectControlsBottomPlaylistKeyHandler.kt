/*
 * Handles the Up key inside the playlist. It forwards a key-down press to
 * controlsHelper.onKeyEventNew and then tells Compose whether the event should keep propagating.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class StbPlayerObjectControlsBottomPlaylistKeyHandler(
    private val playerStateHandler: StbPlayerStateHandler,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.key == Key.DirectionUp) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                // If controlsHelper is null, the press is silently ignored here, yet it is still
                // passed on to other listeners.
                playerStateHandler.controlsHelper?.onKeyEventNew(keyEvent)
                // enable event translation for another listeners
                return false
            }
            // The Up key-up is consumed, while every other key is left for other handlers.
            return true
        }
        return false
    }
}
