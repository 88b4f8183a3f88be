/*
 * Clears the player's current content, then sets its volume to zero.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

@Suppress("FunctionName")
suspend fun resetAndMutePlayer(player: ExoPlayerMedia3) {
    player.reset()
    player.updateVolumeLevel(0f)
}
