/*
 * Handles a live click: sets the extended state to Disable, then seeks to live if the item isn't a
 * rewind and the player is playing.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

private class LiveClick(
    private val updateExtendedState: (PlayerExtendedState) -> Unit,
    private val playerStateHandler: StbPlayerStateHandler
) : Function0<Unit> {
    override fun invoke() {
        updateExtendedState.invoke(PlayerExtendedState.Disable)
        // A missing playerItem still passes, since only true is excluded.
        if (playerStateHandler.playerState.value.playerItem?.isRewind != true) {
            if (playerStateHandler.playerState.value.isPlaying) {
                playerStateHandler.seekToLive()
            }
        }
    }
}
