package com.tordanor.media_ui.compose.stb.player_ui.items_style

import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Recomputes player focus from the current extended state, controls state and last focused view,
 * then pushes the result.
 */
class PlayerFocusUpdater(private val playerStateHandler: StbPlayerStateHandler, private val stateData: PlayerExtendedStateData) {
    fun invokeSuspend() {
        // Does nothing when no controls helper is attached.
        playerStateHandler.controlsHelper?.apply {
            // The player keeps focus unless the extended state is disabled, the controls are gone and no view was focused last
            val isPlayerFocused = (
                    stateData.state != PlayerExtendedState.Disable ||
                            controlsState.value !is StbControlsState.Gone || lastViewFocusedValue
                    )
            updatePlayerFocused(hasFocus = isPlayerFocused)
        }
    }
}
