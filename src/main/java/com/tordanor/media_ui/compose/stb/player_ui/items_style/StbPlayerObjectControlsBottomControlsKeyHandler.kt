/*
 * Handles the Down key on the bottom controls. A key-down press may move the controls into the
 * Playlist state, and the Boolean result tells Compose whether the event stops here or continues
 * to other listeners.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class StbPlayerObjectControlsBottomControlsKeyHandler(
    private val isTvStreamType: Boolean,
    private val playerStateHandler: StbPlayerStateHandler,
    private val controlsState: State<StbControlsState>,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.key == Key.DirectionDown) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                // The switch never happens while rewinding. For TV streams it also requires the
                // current media to be a LIVE_EVENT, so for example isTvStreamType = true with any
                // other statistics type leaves the state unchanged.
                if (
                    controlsState.value != StbControlsState.Rewind &&
                    (!isTvStreamType || playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.LIVE_EVENT)
                ) {
                    playerStateHandler.controlsHelper?.updateControlsState(StbControlsState.Playlist)
                }
                // enable event translation for another listeners
                return false
            }
            // The Down key-up is consumed, and every other key falls through with false.
            return true
        }
        return false
    }
}
