/*
 * Reports the current controls state, falling back to Gone(null) when controlsHelper or its state
 * is null.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class StbPlayerObjectControlsBottomControlsState(private val playerStateHandler: StbPlayerStateHandler) : () -> StbControlsState {

    override fun invoke(): StbControlsState {
        return playerStateHandler.controlsHelper?.controlsState?.value ?: StbControlsState.Gone(null)
    }
}
