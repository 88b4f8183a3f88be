/*
 * Snapshots the player model's subList, audioList and videoList into a new SettingsValues with its
 * last flag false, replacing the held state.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import com.tordanor.media_ui.players.exo_media3.PlayerModel

fun loadSettingsValues(playerStateHandler: PipPlayerHandler, settingsValues: MutableState<SettingsValues>) {
    val value: PlayerModel = playerStateHandler.playerState.value
    val settings = SettingsValues(value.subList, value.audioList, value.videoList, false)
    settingsValues.value = settings
}
