/*
 * Adapts the shared player-state handler to the mobile UI by turning each player state into a
 * VideoState for the current seek controller. It swaps that controller when the stream type
 * changes and exposes flags and button actions to the composables. handleVideoState reads
 * playerState and hands playing or stopped states to formPlayingStoppedState, which merges media
 * condition and ad data. Seek requests from the controllers go back through seekTo, and on-screen
 * buttons run as media actions on the main dispatcher in the handler's scope.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerLive
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerOnDemand
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel.PlayerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.tordanor.media_ui.compose.doMediaAction as handleMediaAction

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.MediaAction
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.Flow

class MobilePlayerStateHandler(
    scope: CoroutineScope,
    player: ExoPlayerMedia3,
    onSwitchAspectRatio: KFunction0<Flow<TordanorMediaObject?>>?,
    onMediaAction: (MediaAction) -> Unit,
    mediaEngine: MediaEngine,
    isMediaCastEnabled: Boolean,
    vodSeekAvailable: Boolean,
) : PlayerStateHandler(
    player,
    onSwitchAspectRatio,
    onMediaAction,
    scope,
    mediaEngine,
    null,
    isMediaCastEnabled,
    vodSeekAvailable
) {

    /**
     * Read once at construction; the cast throws ClassCastException if the engine is not a
     * MediaEngineImpl.
     */
    val isCastEnabledByPackage: Boolean = (mediaEngine as MediaEngineImpl).mediaDb.dataSource.isCastEnabledByPackage()

    /**
     * Starts as an empty controller until updateSeekStateController picks one for the stream type.
     */
    override var seekStateController: MobileSeekStateController = SeekStateControllerEmpty(scope)

    override fun handleVideoState() {
        val state = playerState.value.playerState

        // ERROR resets to defaultVideoState, while PLAYING and STOPPED build a full state from
        // media data.
        when (state) {
            is PlayerState.ERROR -> seekStateController.updateVideoState(defaultVideoState)
            PlayerState.PLAYING -> {
                formPlayingStoppedState(state)
            }
            PlayerState.STOPPED -> {
                formPlayingStoppedState(state)
            }

            // At the end the position is pinned to the duration, so a duration of 3600000 gives
            // currentPosition 3600000, and seeking is turned off.
            PlayerState.ENDED -> {
                val condition = mediaCondition
                seekStateController.updateVideoState(
                    VideoState(
                        duration = condition.duration,
                        currentPosition = condition.duration,
                        offset = null,
                        timeHasPassed = null,
                        isStableDuration = condition.isStableDuration,
                        isPlaying = false,
                        isSeekEnable = false,
                        rewindDuration = condition.rewindDuration,
                        playerState = state,
                        endTimeForLive = null,
                        isLiveLikeOnDemand = condition.isLiveLikeOnDemand
                    )
                )
            }

            // IDLE and PREPEARING send nothing, so the controller keeps its last VideoState.
            PlayerState.IDLE -> {}
            PlayerState.PREPEARING -> {}
            else -> {
                // Any other state gets an all-zero, non-seekable VideoState.
                seekStateController.updateVideoState(
                    VideoState(
                        duration = 0L,
                        currentPosition = 0L,
                        offset = null,
                        timeHasPassed = null,
                        isStableDuration = true,
                        isPlaying = false,
                        isSeekEnable = false,
                        rewindDuration = 0L,
                        playerState = state,
                        endTimeForLive = null,
                        isLiveLikeOnDemand = false
                    )
                )
            }
        }
    }

    override fun updateSeekStateController(type: StreamType?) {
        // Only the time reaches seekTo, as on the TV box.
        val subscriberRewindSettings = { time: Long?, _: Boolean -> seekTo((time ?: 0L).toInt()) }

        seekStateController.dispose()
        // A null type selects the empty controller, Live the live one, and every other type the
        // on-demand one; a new controller is made only when the current one is of a different
        // class.
        if (type == null) {
            if (seekStateController !is SeekStateControllerEmpty) {
                seekStateController.dispose()
                seekStateController = SeekStateControllerEmpty(scope)
            }
        } else if (type == StreamType.Live) {
            if (seekStateController !is SeekStateControllerLive) {
                seekStateController.dispose()
                seekStateController = SeekStateControllerLive(scope, subscriberRewindSettings)
            }
        } else {
            if (seekStateController !is SeekStateControllerOnDemand) {
                seekStateController.dispose()
                seekStateController = SeekStateControllerOnDemand(scope, subscriberRewindSettings)
            }
        }
    }

    /**
     * These getters read playerState on every access, so they reflect its latest value.
     */
    val isLoading: Boolean get() = playerState.value.playerState is PlayerState.PREPEARING

    val isAdsPlaying: Boolean get() = playerState.value.adsData != null

    val isPlaying: Boolean get() = playerState.value.isPlaying

    // The on-screen buttons go through the full media-action handling (DoMediaAction.kt): play/pause
    // toggles the player, previous/next report a user click and reach onMediaAction.
    fun playPause() = runMediaAction(MediaAction.PlayPause)

    fun playPrevious() = runMediaAction(MediaAction.Prev)

    fun playNext() = runMediaAction(MediaAction.Next)

    /**
     * Paid-content clicks call onMediaAction directly and synchronously, without the media-action
     * handling.
     */
    fun onPaidContentClick() = onMediaAction(MediaAction.ClickPaid)

    /**
     * Returns at once; the action runs later on the main thread, and not at all if scope is
     * already cancelled.
     */
    private fun runMediaAction(action: MediaAction) {
        scope.launch(Dispatchers.Main) { handleMediaAction(action) }
    }

    fun formPlayingStoppedState(state: PlayerState) {
        // A playing or stopped player means no error, so any shown error is cleared first.
        _errorState.value = ErrorState.NoError

        val adsData = playerState.value.adsData
        val condition = mediaCondition
        // During ads, the ad's duration is used when present; otherwise the media duration is
        // used.
        val duration: Long = adsData?.adsSkipType?.adsDuration ?: condition.duration

        // During ads the position is measured from the ad start: a player at 95000 with
        // startPosition 90000 gives 5000, which is passed on as currentPosition.
        val timeHasPassed: Long = adsData?.let {
            player.getCurrentPosition() - it.startPosition
        } ?: mediaCondition.currentPosition

        // Without a runtime duration, VOD and ads report the remaining time as timeHasPassed
        // (30000 minus 5000 gives 25000), and other streams report null. Ads also force
        // isStableDuration to true, and endTimeForLive is set only when a runtime duration exists.
        seekStateController.updateVideoState(
            VideoState(
                duration = duration,
                currentPosition = timeHasPassed,
                offset = condition.offsetValue,
                timeHasPassed = if (condition.isRuntimeDurationAvailable) condition.timeHasPassed else if (currentTordanorMediaObject.streamType == StreamType.Vod || adsData != null) duration - timeHasPassed else null,
                isStableDuration = adsData != null || condition.isStableDuration,
                isPlaying = state == PlayerState.PLAYING,
                isSeekEnable = currentTordanorMediaObject.isSeekAvailableByDefault().value,
                rewindDuration = condition.rewindDuration,
                playerState = state,
                endTimeForLive = if (condition.isRuntimeDurationAvailable) currentTordanorMediaObject.provideMediaInfoObject()?.endTime?.getRealTime() else null,
                isLiveLikeOnDemand = condition.isLiveLikeOnDemand,
                startTime = condition.startTime,
                endTime = condition.endTime
            )
        )
    }
}
