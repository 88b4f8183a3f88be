/*
 * Turns a click on the reset item into a reset-subtitles-settings media action sent to the player
 * state handler.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class ResetSubtitlesSettingsClick(
    private val playerStateHandler: StbPlayerStateHandler
) : () -> Unit {
    override fun invoke() {
        playerStateHandler.doMediaAction(MediaAction.ResetSubtitlesSettings, null)
    }
}
