/*
 * Drives the seek bar for on-demand playback, where positions are absolute. updateVideoState
 * stores the incoming state and drops a user state the player offset has reached. It then rebuilds
 * the bar from currentPosition and duration. consumeSeek sends the user's chosen value as a seek
 * marked internal.
 */
package com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.entity.MobileBarState.Active
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.mobile.controllers.MobileSeekStateController
import com.tordanor.media_ui.players.exo_media3.PlayerModel

import kotlinx.coroutines.CoroutineScope

class SeekStateControllerOnDemand(
    scope: CoroutineScope,
    onSeek: (progress: Long?, isInternalSeek: Boolean) -> Unit
) : MobileSeekStateController(scope, onSeek) {

    override fun consumeSeek(state: MobileBarState) {
        state.userBarState?.let { userBarStateToConsume ->
            onSeek(userBarStateToConsume.currentValue, true)
        }
    }

    /**
     * currentValue and timeHasPassed both take the new value, so the elapsed time shown follows
     * the drag directly.
     */
    override fun formUserBarState(state: Active, currentValue: Long): Active {
        return state.copy(
            currentValue = currentValue,
            timeHasPassed = currentValue
        )
    }

    override fun updateVideoState(value: VideoState) {
        _videoState.value = value
        var initMenuItem = videoState.value
        // the user state is dropped once the player offset is within 3 seconds of it
        userBarState?.let { userBarStateToCopy ->
            val validateValue = userBarStateToCopy
            // The window includes both ends: currentValue 60000 accepts offsets from 57000 to
            // 63000, and a null offset counts as 0.
            if (validateValue.let {
                    val start = it.currentValue - 3000
                    val end = it.currentValue + 3000
                    (initMenuItem.offset ?: 0L) in start..end
                }) {
                userBarState = null
            }
        }
        when {
            (initMenuItem.playerState == PlayerModel.PlayerState.IDLE) ||
                    initMenuItem.duration < 0 -> {
                // A negative duration is treated like an idle player and empties the bar.
                updateBarState(MobileBarState.Empty)
            }

            else -> {
                // Unlike the live controller, this passes userBarState as it stands after the
                // check above, so a cleared state does not reach the bar.
                updateBarState(
                    Active(
                        initMenuItem.currentPosition,
                        true,
                        initMenuItem.duration,
                        0F..initMenuItem.duration.toFloat(),
                        userBarState,
                        false,
                        0F..initMenuItem.duration.toFloat(),
                        true,
                        initMenuItem.currentPosition,
                        initMenuItem.duration
                    )
                )
            }
        }
    }
}
