/*
 * Applies one player model emitted by the player to the handler and reports playback analytics
 * through the current media object. The model is first published to the handler's player state and
 * the handler reacts to it. Then each playback state picks which one-shot play or stop reason to
 * consume, pushes a snapshot of the current playing parameters to the media object's resolver, and
 * keeps the watch start time and saved position in step. PLAYING consumes the play reason, while
 * PREPEARING and STOPPED consume the stop reason, so each reason is reported only once. ENDED
 * queues AutoPlay for the next start.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.analytics.ContentStopReason
import com.tordanor.android.base_core.domain.main_frame.StatisticEngine
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import java.util.concurrent.TimeUnit

class CollectPlayerStateJob(private val handler: PlayerStateHandler) {
    @Suppress("KotlinConstantConditions")
    suspend operator fun invoke(model: PlayerModel) {
        val playerState = model.playerState
        val tracksSet = model.videoList

        // ENDED is a sealed subtype checked with `is`, and the media stop statistic fires before
        // the new state is published.
        if (playerState is PlayerModel.PlayerState.ENDED) StatisticEngine.statGatherImpl.onMediaStop()

        if (tracksSet != null) {
            // Null when there is no track list, and -1 when no track is selected; both cases skip
            // the log.
            val selectedIndex = tracksSet.data?.indexOfFirst { it.isSelected }
            if (selectedIndex != null && selectedIndex != -1) {
                SPlog.d("FPS", " Video FrameRate ${tracksSet.data[selectedIndex].frameRate} ")
            }
        }

        SPlog.d("DRM", "playerState: $playerState")
        // Publishes the new model before handing control to the handler's video-state handling.
        handler._playerState.value = model
        handler.handleVideoState()

        when (playerState) {
            PlayerModel.PlayerState.IDLE -> {}

            PlayerModel.PlayerState.PREPEARING -> {
                // Reads and clears the stop reason, so a later PREPEARING with no new stop request
                // reports null.
                val stpReason = handler.stopReason
                handler.stopReason = null
                handler.currentTordanorMediaObject.updateResolverParams(
                    handler.player.provideCurrentPlayingParams(
                        false,
                        isPlayRequested = false,
                        stopReason = stpReason,
                        playReason = null,
                        watchDurationAnalytix = TimeUnit.MILLISECONDS.toSeconds(handler.totalWatchTime).toString(),
                    )
                )
            }

            PlayerModel.PlayerState.PLAYING -> {
                val plReason = handler.playReason
                handler.playReason = null
                // The start time is reset only for a new play reason. Bitrate or audio changes
                // continue the current viewing, and a null reason leaves the time as it is.
                if (plReason != null && !(plReason is ContentPlayReason.ChangeBitrate || plReason == ContentPlayReason.ChangeAudio)) handler.lastStartTimeMs =
                    System.currentTimeMillis()
                handler.currentTordanorMediaObject.updateResolverParams(
                    handler.player.provideCurrentPlayingParams(
                        false,
                        isPlayRequested = false,
                        stopReason = null,
                        playReason = plReason,
                        watchDurationAnalytix = TimeUnit.MILLISECONDS.toSeconds(handler.totalWatchTime).toString(),
                    )
                )
            }

            PlayerModel.PlayerState.STOPPED -> {
                // Saves the playing position before the stop is reported.
                handler.updateLastPlayingPosition(false)
                val stpReason = handler.stopReason
                handler.stopReason = null
                handler.currentTordanorMediaObject.updateResolverParams(
                    handler.player.provideCurrentPlayingParams(
                        false,
                        isPlayRequested = false,
                        stopReason = stpReason,
                        playReason = null,
                        watchDurationAnalytix = TimeUnit.MILLISECONDS.toSeconds(handler.totalWatchTime).toString(),
                    )
                )
                // Clears the start time after the stop, so nothing is timed until the next PLAYING
                // with a fresh play reason.
                handler.lastStartTimeMs = 0
            }

            is PlayerModel.PlayerState.ERROR -> {
                handler.formErrorState(
                    model,
                    playerState.errorHint,
                    playerState.errorCode,
                    isRetryAvailable = !playerState.isDrmSecurityLevelError
                )
                handler.lastStartTimeMs = 0
            }

            is PlayerModel.PlayerState.ENDED -> {
                // Queued here and consumed by the next PLAYING, so the following item starts with
                // AutoPlay.
                handler.playReason = ContentPlayReason.AutoPlay
                handler.currentTordanorMediaObject.updateResolverParams(
                    handler.player.provideCurrentPlayingParams(
                        false,
                        isPlayRequested = true,
                        stopReason = ContentStopReason.StreamEnd,
                        playReason = null,
                        watchDurationAnalytix = TimeUnit.MILLISECONDS.toSeconds(handler.totalWatchTime).toString(),
                    )
                )
                handler.lastStartTimeMs = 0
                handler.updateLastPlayingPosition(false)
            }

            is PlayerModel.PlayerState.DRM_ERROR -> {
                // Handled like ERROR, except that the watch start time is not cleared.
                handler.formErrorState(
                    model,
                    playerState.errorHint,
                    playerState.errorCode,
                    isRetryAvailable = !playerState.isDrmSecurityLevelError
                )
            }
        }
    }
}
