/*
 * Click handler that sends MediaAction.ClickPaid to the player state handler.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

internal class StbPlayerObjectControlsPaidClickAction(private val playerStateHandler: StbPlayerStateHandler) : () -> Unit {
    override fun invoke() {
        // The second argument is passed as null.
        playerStateHandler.doMediaAction(MediaAction.ClickPaid, null)
    }
}
