package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.stb.seek_bar.RewindDirection
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.CoroutineScope

internal class StbSeekStateControllerOnDemand(
        scope: CoroutineScope,
        onSeek: (position: Long?, toStart: Boolean?) -> Unit) : StbSeekStateController(scope, onSeek) {

    /**
     * Seeks to the absolute position chosen on the user bar.
     */
    override fun consumeSeek(state: StbBarState) {
        val userBar = state.userBarState
        if (userBar != null) {
            onSeek(userBar.currentValue, true)
        }
    }

    override fun updateVideoState(value: VideoState) {
        _videoState.value = value

        val cuState = videoState.value

        val stateMenuItem = userBarState

        // The user bar is kept until playback lands within 2 s of its target and 2 s have passed
        // since the last press, so the bar does not snap back before the player catches up.
        if (stateMenuItem != null) {
            when {
                (stateMenuItem.currentValue - 2000L <= cuState.currentPosition && cuState.currentPosition <= stateMenuItem.currentValue + 2000L && (System.currentTimeMillis() - lastPressedTime > 2000)) -> {
                    userBarState = null
                }
            }
        }

        val duration = cuState.duration

        // A negative duration means the length is unknown, so no bar is drawn.
        val barState: StbBarState = if (cuState.playerState == PlayerModel.PlayerState.IDLE || duration < 0) {
            StbBarState.Empty
        } else {
            val currentPosition = cuState.currentPosition
            StbBarState.Active(
                currentValue = currentPosition,
                isSeekEnable = true,
                rewindDuration = duration,
                barRange = 0f..duration.toFloat(),
                userBarState = userBarState,
                speedFactor = 1,
                progressPercent = currentPosition / duration.toFloat(),
                isOnDemand = true,
                duration = null,
                isLiveLikeOnDemand = false,
                direction = RewindDirection.None,
                offset = 0f,
                startTime = null,
                conditionCurrentTime = null
            )
        }

        updateBarState(barState)
    }
}
