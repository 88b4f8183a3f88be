/*
 * Adapts the shared player-state handling to picture-in-picture playback: it keeps a seek-bar
 * controller matching the stream type and turns each player state into a VideoState pushed to that
 * controller. handleVideoState reads the current PlayerModel state. PLAYING and STOPPED build a
 * full state from mediaCondition through formPlayingStoppedState, ENDED pins the position to the
 * duration, and ERROR sends defaultVideoState. A stop reason stored on the handler is read and
 * cleared before it is passed to the player, so it is reported once. updateSeekStateController
 * replaces the controller only when its class differs from the one the stream type needs.
 */
package com.tordanor.media_ui.compose.mobile.pip

import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.analytics.ContentStopReason
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.compose.mobile.controllers.MobileSeekStateController
import com.tordanor.media_ui.compose.mobile.controllers.SeekStateControllerEmpty
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerLive
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerOnDemand
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import com.tordanor.media_ui.players.exo_media3.PlayerModel.PlayerState
import kotlinx.coroutines.CoroutineScope

class PipPlayerHandler(
    scope: CoroutineScope,
    player: ExoPlayerMedia3,
    onMediaAction: (MediaAction?) -> Unit,
    mediaEngine: MediaEngine,
    val finishPipActivity: () -> Unit,
    currentTordanorObj: TordanorMediaObject?
) : PlayerStateHandler(player, null, onMediaAction, scope, mediaEngine, currentTordanorObj, false, false) {

    /**
     * Starts as the empty controller until updateSeekStateController picks a live or on-demand
     * one.
     */
    override var seekStateController: MobileSeekStateController = SeekStateControllerEmpty(scope)

    override fun updateSeekStateController(type: StreamType?) {
        // Seek callback given to the controllers: only the progress is forwarded, a null progress
        // seeks to 0, and the Long is converted to Int for seekTo.
        val seekToFun: (Long?, Boolean) -> Unit = { progress: Long?, isUserAction: Boolean -> seekTo((progress ?: 0L).toInt()) }
        // Runs on every call, whatever the new type, before the class check below.
        seekStateController.dispose()
        when (type) {
            // A null type falls back to the empty controller; Live gets the live controller, and
            // every other type, such as Vod, gets the on-demand one.
            null -> if (seekStateController !is SeekStateControllerEmpty) {
                seekStateController.dispose()
                seekStateController = SeekStateControllerEmpty(scope)
            }

            StreamType.Live -> if (seekStateController !is SeekStateControllerLive) {
                seekStateController.dispose()
                seekStateController = SeekStateControllerLive(scope, seekToFun)
            }

            else -> if (seekStateController !is SeekStateControllerOnDemand) {
                seekStateController.dispose()
                seekStateController = SeekStateControllerOnDemand(scope, seekToFun)
            }
        }
    }

    /**
     * Clears any error, builds a VideoState from the current mediaCondition and media object, and
     * hands it to the active controller.
     */
    private fun formPlayingStoppedState(playingState: PlayerState) {
        _errorState.value = ErrorState.NoError
        val condition: MediaDataCondition = mediaCondition
        val duration: Long = condition.duration
        val currentPosition: Long = condition.currentPosition
        val seekStateController: MobileSeekStateController = this.seekStateController
        val offsetValue: Long? = condition.offsetValue
        // With runtime duration, progress is the elapsed time; for Vod it is the remaining time
        // (duration 600000, position 150000 gives 450000); otherwise it is null.
        val progress: Long? = if (condition.isRuntimeDurationAvailable) {
            condition.timeHasPassed
        } else if (currentTordanorMediaObject.streamType == StreamType.Vod) {
            duration - currentPosition
        } else {
            null
        }
        val isDurationStable: Boolean = condition.isStableDuration
        val isPlaying: Boolean = playingState == PlayerState.PLAYING
        // Casts the default seek availability to Boolean, so any other value type throws
        // ClassCastException.
        val isAvailable: Boolean = currentTordanorMediaObject.isSeekAvailableByDefault().value as Boolean
        val rewindDuration: Long = condition.rewindDuration
        // Set only when runtime duration is available, from the media info's endTime through
        // getRealTime; it is null if the media info or endTime is missing.
        val totalTime: Long? = if (condition.isRuntimeDurationAvailable) currentTordanorMediaObject.provideMediaInfoObject()?.endTime?.let { getRealTime(it) } else null
        val liveLikeOnDemand: Boolean = condition.isLiveLikeOnDemand
        val videoState = VideoState(
            duration, currentPosition, offsetValue, progress, isDurationStable, isPlaying,
            isAvailable, rewindDuration, playingState, totalTime, liveLikeOnDemand
        )
        seekStateController.updateVideoState(videoState)
    }

    override fun handleVideoState() {
        // Casts the state value to PlayerModel, which throws if the value has any other type.
        val playerState: PlayerState = (this.playerState.value as PlayerModel).playerState
        when (playerState) {
            is PlayerState.ERROR -> {
                seekStateController.updateVideoState(defaultVideoState)
            }

            PlayerState.PLAYING -> {
                // Refreshes the resolver params with the UserPip play reason before the state is
                // built.
                currentTordanorMediaObject.updateResolverParams(
                    player.provideCurrentPlayingParams(false, playReason = ContentPlayReason.UserPip)
                )
                formPlayingStoppedState(playerState)
            }

            PlayerState.STOPPED -> {
                formPlayingStoppedState(playerState)
                // Takes the pending stop reason and clears it, so a later stop does not report it
                // again.
                val stopReason: ContentStopReason? = this.stopReason
                this.stopReason = null
                player.provideCurrentPlayingParams(false, stopReason = stopReason)
            }

            PlayerState.ENDED -> {
                val stopReason: ContentStopReason? = this.stopReason
                this.stopReason = null
                player.provideCurrentPlayingParams(false, stopReason = stopReason)
                val condition: MediaDataCondition = mediaCondition
                // Puts the position equal to the duration and uses null offset, progress and total
                // time, marked as not playing and not seekable.
                val videoState = VideoState(
                    condition.duration, condition.duration, null, null, condition.isStableDuration,
                    false, false, condition.rewindDuration, playerState, null, condition.isLiveLikeOnDemand
                )
                seekStateController.updateVideoState(videoState)
            }

            // IDLE and PREPEARING leave the controller's state as it is; any other state gets a
            // zeroed, stable-duration VideoState.
            PlayerState.IDLE -> {}
            PlayerState.PREPEARING -> {}
            else -> seekStateController.updateVideoState(
                VideoState(0L, 0L, null, null, true, false, false, 0L, playerState, null, false)
            )
        }
    }
}
