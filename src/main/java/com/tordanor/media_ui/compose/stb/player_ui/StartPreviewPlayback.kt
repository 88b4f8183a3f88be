/*
 * Restarts preview playback when isObjectAcceptable is true and does nothing otherwise. It clears
 * the start delay, mutes the player and marks playback as not yet successful before starting a new
 * run on the handler. This is the opposite of the volume and flag that setPreviewSoundLevel sets.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

suspend fun startPreviewPlayback(
    isObjectAcceptable: Boolean,
    playerStateHandler: StbPlayerStateHandler,
    player: ExoPlayerMedia3,
    mediaObject: TordanorMediaObject?,
    isSuccessPlaying: MutableState<Boolean>,
) {
    if (isObjectAcceptable) {
        playerStateHandler.startDelay = 0
        player.updateVolumeLevel(0f)
        isSuccessPlaying.value = false
        playerStateHandler.startNew()
        playerStateHandler.run(mediaObject)
        mediaObject?.let {
            // Vertical media uses a different first runtime setting value than horizontal media
            playerStateHandler._playerRuntimeSettings.value =
                playerStateHandler.playerRuntimeSettings.value.copy(
                    if (it.isVertical()) 0 else 3
                )
        }
        // A null media object is still passed to run, but it gets no runtime settings and the
        // player is reset instead.
        mediaObject ?: run {
            player.reset()
        }
    }
}
