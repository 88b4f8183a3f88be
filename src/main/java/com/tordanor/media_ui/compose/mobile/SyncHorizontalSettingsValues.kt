/*
 * Rebuilds the settings values from the player's current subtitle, audio and video track lists,
 * replacing the whole state object.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import com.tordanor.media_ui.players.exo_media3.PlayerModel

suspend fun syncHorizontalSettingsValues(
    playerStateHandler: MobilePlayerStateHandler,
    settingsValues: MutableState<SettingsValues>
) {
    // The cast throws if the player state is not a PlayerModel.
    val playerState = playerStateHandler.playerState.value as PlayerModel
    settingsValues.value = SettingsValues(
        playerState.subList,
        playerState.audioList,
        playerState.videoList,
        false
    )
}
