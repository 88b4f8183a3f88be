/*
 * Turns live-stream player updates into seek-bar state and turns the user's scrubbing into
 * relative seek requests. updateVideoState stores the incoming VideoState and drops the pending
 * user bar once playback lands near it. It then builds an Empty or Active bar and hands it to
 * updateBarState. formUserBarState builds each scrub step, and consumeSeek turns the final user
 * bar into an offset passed to onSeek with toStart false.
 */
package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.stb.seek_bar.RewindDirection
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

class StbSeekStateControllerLive(scope: CoroutineScope, onSeek: (position: Long?, toStart: Boolean?) -> Unit) :
    StbSeekStateController(scope, onSeek) {

    /**
     * The seek is relative to the current bar. In live-like mode it is the percent gap times the
     * user bar's duration: 0.4 and 0.6 of 100000 give -20000. Otherwise it is -(|user value| +
     * current offset): -5000 and -2000 give -3000.
     */
    override fun consumeSeek(state: StbBarState) {
        val userBar = state.userBarState
        if (userBar != null) {
            val progressPercent = state.progressPercent
            val currentValue = state.currentValue
            val seekValue = if (userBar.isLiveLikeOnDemand) {
                (userBar.progressPercent * (userBar.duration?.toFloat() ?: 0f) -
                        progressPercent * (userBar.duration?.toFloat() ?: 0f)).toLong()
            } else {
                (abs(userBar.currentValue) + currentValue) * -1
            }
            onSeek(seekValue, false)
        }
    }

    override fun formUserBarState(state: StbBarState.Active, newValue: Long): StbBarState.Active {
        val userBar = state.userBarState
        // A live-like progress is clamped to 1. A plain live progress is newValue over
        // rewindDuration, with no clamp.
        val progress = if (state.isLiveLikeOnDemand) {
            val percent = newValue / (state.duration?.toFloat() ?: 0f)
            if (percent > 1f) 1f else percent
        } else {
            newValue.toFloat() / state.rewindDuration
        }
        // Speed factor grows with every step, up to 5
        val previousSpeedFactor = userBar?.speedFactor
        return state.copy(
            currentValue = newValue,
            userBarState = null,
            speedFactor = if (previousSpeedFactor == null) 1 else if (previousSpeedFactor == 5) 5 else previousSpeedFactor + 1,
            progressPercent = progress,
            direction = if (newValue < (userBar?.currentValue ?: state.currentValue)) RewindDirection.Left else RewindDirection.Right
        )
    }

    override fun updateVideoState(value: VideoState) {
        _videoState.value = value

        val videoState = videoState.value

        val stateMenuItem = userBarState

        if (stateMenuItem != null) {
            val offset = videoState.offset ?: 0L
            when {
                // The scrub target is treated as reached when the offset is within 3000 ms of it
                // and the last key press is over a second old. The delay keeps a fresh scrub from
                // being cleared by a stale player update.
                stateMenuItem.currentValue - 3000L <= offset && offset <= stateMenuItem.currentValue + 3000L && lastPressedTime < System.currentTimeMillis() - 1000 -> {
                    userBarState = null
                }
            }
        }

        val timeHasPassed = videoState.timeHasPassed

        // The bar stays Active while a scrub is pending, even if the player is idle.
        val barState: StbBarState = if (videoState.playerState == PlayerModel.PlayerState.IDLE && userBarState == null) {
            StbBarState.Empty
        } else if (videoState.isLiveLikeOnDemand || userBarState?.isLiveLikeOnDemand == true) {
            val progress = videoState.currentPosition.toFloat() / videoState.duration.toFloat()
            StbBarState.Active(
                currentValue = videoState.currentPosition,
                isSeekEnable = videoState.isSeekEnable,
                rewindDuration = videoState.rewindDuration,
                barRange = (if (timeHasPassed == null || videoState.rewindDuration >= videoState.duration) 0f else timeHasPassed.toFloat() - videoState.rewindDuration.toFloat())..(timeHasPassed?.toFloat() ?: videoState.rewindDuration.toFloat()),
                userBarState = userBarState,
                speedFactor = 1,
                progressPercent = if (progress > 1f) 1f else progress,
                isOnDemand = false,
                duration = videoState.duration,
                isLiveLikeOnDemand = true,
                direction = RewindDirection.None,
                offset = videoState.offset?.toFloat() ?: 0f,
                startTime = videoState.startTime,
                conditionCurrentTime = videoState.conditionCurrentTime
            )

        } else {
            // In plain live mode the value is the offset, kept within -rewindDuration..0. Progress
            // is (rewind + offset) / rewind, so 3600000 and -900000 give 0.75.
            StbBarState.Active(
                currentValue = videoState.offset ?: 0L,
                isSeekEnable = videoState.isSeekEnable,
                rewindDuration = videoState.rewindDuration,
                barRange = -videoState.rewindDuration.toFloat()..0f,
                userBarState = userBarState,
                speedFactor = 1,
                progressPercent = videoState.rewindDuration.toFloat()
                    .plus(videoState.offset?.toFloat() ?: 0f) / videoState.rewindDuration.toFloat(),
                isOnDemand = false,
                duration = videoState.timeHasPassed,
                isLiveLikeOnDemand = false,
                direction = RewindDirection.None,
                offset = videoState.offset?.toFloat() ?: 0f,
                startTime = videoState.startTime,
                conditionCurrentTime = videoState.conditionCurrentTime
            )
        }

        updateBarState(barState)
    }
}
