/*
 * Resets the preview player and reports completion when playback has ended, an error is set, or
 * the player is playing media whose duration is at most 3000. After player.reset(), onComplete
 * gets true only when the error is Locked but the media object doesn't report isLocked == true.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel

suspend fun finishPreviewIfNeeded(
    playerStateHandler: StbPlayerStateHandler,
    player: ExoPlayerMedia3,
    onComplete: (Boolean) -> Unit,
    mediaObject: TordanorMediaObject?,
) {
    // && binds tighter than ||, so the duration check applies only while playing: with duration
    // 2500, a playing player stops and a paused one doesn't.
    if (playerStateHandler.playerState.value.playerState is PlayerModel.PlayerState.ENDED ||
        playerStateHandler.errorState.value !is ErrorState.NoError ||
        playerStateHandler.playerState.value.isPlaying && player.getCurrentMediaCondition().duration <= 3000
    ) {
        player.reset()
        onComplete(
            playerStateHandler.errorState.value is ErrorState.Locked && mediaObject?.itemAccessProperties?.value?.isLocked != true
        )
    }
}
