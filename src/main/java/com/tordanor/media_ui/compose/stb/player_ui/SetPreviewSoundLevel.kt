/*
 * Sets the preview player's volume from a stored preference and then marks playback as successful.
 * When videoPreviewIsSoundByDefault is true, the volume follows the music stream's level.
 * Otherwise the player is muted at 0.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import android.media.AudioManager

import androidx.compose.runtime.MutableState

import com.tordanor.android.MediaEngineImpl
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

suspend fun setPreviewSoundLevel(
    mediaEngineProvider: MediaEngineProvider,
    player: ExoPlayerMedia3,
    audioManager: AudioManager,
    isSuccessPlaying: MutableState<Boolean>,
) {
    val isVideoPreviewSound =
        (mediaEngineProvider.provideMediaEngine() as MediaEngineImpl).sharedPreferences.videoPreviewIsSoundByDefault
    if (isVideoPreviewSound) {
        player.updateVolumeLevel(audioManager.provideStreamVolumeLevel())
    } else {
        player.updateVolumeLevel(0f)
    }
    // Set in both branches, after the volume update.
    isSuccessPlaying.value = true
}

// The music stream's volume as the player's 0..1 volume level.
internal fun AudioManager.provideStreamVolumeLevel(): Float =
    getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / getStreamMaxVolume(AudioManager.STREAM_MUSIC).coerceAtLeast(1)
