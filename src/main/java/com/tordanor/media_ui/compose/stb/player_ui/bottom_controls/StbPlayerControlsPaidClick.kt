/*
 * When invoked as a callback, sends a ClickPaid media action to the player state handler with no
 * payload.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

internal class StbPlayerControlsPaidClick(
    private val playerStateHandler: StbPlayerStateHandler,
) : () -> Unit {

    override fun invoke() {
        // The second argument is always null.
        playerStateHandler.doMediaAction(MediaAction.ClickPaid, null)
    }
}
