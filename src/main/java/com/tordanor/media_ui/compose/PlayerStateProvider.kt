/*
 * Supplies either the handler's current runtime settings for id 0, or for other ids whether the
 * player is playing or in an ERROR or DRM_ERROR state, reading fresh state on each call.
 */
package com.tordanor.media_ui.compose

import com.tordanor.media_ui.players.exo_media3.PlayerModel

class PlayerStateProvider(
    private val handler: PlayerStateHandler,
    private val classId: Int
) : Function0<Any> {

    override fun invoke(): Any {
        return when (classId) {
            0 -> { handler.playerRuntimeSettings.value }
            else -> { handler.playerState.value.isPlaying || handler.playerState.value.playerState is PlayerModel.PlayerState.ERROR || (handler.playerState.value.playerState is PlayerModel.PlayerState.DRM_ERROR) }
        }
    }
}
