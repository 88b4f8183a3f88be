/*
 * Drives the seek bar for live playback, where positions are expressed as offsets.
 * updateVideoState writes the incoming value to _videoState and reads it back through videoState.
 * It then checks the shared userBarState against the player offset and picks one of four bar
 * layouts through updateBarState. consumeSeek turns the held user state into a negated offset,
 * reported with isInternalSeek false.
 */
package com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.entity.MobileBarState.Active
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.mobile.controllers.MobileSeekStateController
import com.tordanor.media_ui.players.exo_media3.PlayerModel

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope

class SeekStateControllerLive(
    scope: CoroutineScope,
    onSeek: (progress: Long?, isInternalSeek: Boolean) -> Unit
) : MobileSeekStateController(scope, onSeek) {

    override fun consumeSeek(state: MobileBarState) {
        // Nothing is sent when no user state is held. Otherwise both offsets are negated and
        // summed: offsets 10000 and 5000 give a seek value of -15000.
        state.userBarState?.let { userBarStateTonCopy ->
            val newOffset = (-1 * state.offset) + (-1 * userBarStateTonCopy.offset)
            onSeek(newOffset, false)
        }
    }

    /**
     * timeHasPassed becomes the old timeHasPassed minus the new value: 60000 minus 20000 gives
     * 40000.
     */
    override fun formUserBarState(state: Active, currentValue: Long): Active {
        return state.copy(
            currentValue = currentValue,
            timeHasPassed = state.timeHasPassed - currentValue
        )
    }

    override fun updateVideoState(value: VideoState) {
        _videoState.value = value
        var initMenuItem = videoState.value
        // the bar state below keeps the user state as it was before this update
        val userBarStateBeforeUpdate = userBarState
        userBarState?.let { userBarStateToCopy ->
            val validateValue = userBarStateToCopy
            // The user state is dropped when the player offset matches it in size, whatever the
            // signs, so -5000 matches 5000. A null offset on either side counts as 0.
            if (abs(initMenuItem.offset ?: 0L) == abs(userBarState?.offset ?: 0L)) {
                userBarState = null
            } else if (validateValue.let {
                    val start = it.currentValue - 3000
                    val end = it.currentValue + 3000
                    (initMenuItem.offset ?: 0L) in start..end
                }) {
                userBarState = null
            }
        }
        when {

            // The bar is emptied only when the player is idle and no user state is left after the
            // checks above.
            initMenuItem.playerState == PlayerModel.PlayerState.IDLE &&
                    userBarState == null -> {
                updateBarState(MobileBarState.Empty)
            }

            // Either flag selects this layout. The value is timeHasPassed plus offset, and the
            // window spans the last rewindDuration before timeHasPassed. With timeHasPassed
            // 100000, rewindDuration 30000 and offset -5000, the value is 95000 inside
            // 70000..100000.
            initMenuItem.isLiveLikeOnDemand || userBarState?.isLiveLikeOnDemand == true -> {
                updateBarState(
                    Active(
                        (initMenuItem.timeHasPassed ?: 0L) + (initMenuItem.offset ?: 0L),
                        initMenuItem.isSeekEnable,
                        initMenuItem.rewindDuration,
                        0F..initMenuItem.duration.toFloat(),
                        userBarStateBeforeUpdate,
                        true,
                        ((initMenuItem.timeHasPassed ?: 0L).toFloat() - initMenuItem.rewindDuration)..
                                (initMenuItem.timeHasPassed ?: 0L).toFloat(),
                        false,
                        initMenuItem.offset ?: 0L,
                        initMenuItem.timeHasPassed ?: 0L
                    )
                )
            }

            // With seeking enabled, the bar spans 0..rewindDuration and starts at rewindDuration
            // plus offset, so 30000 and -10000 give 20000.
            initMenuItem.isSeekEnable -> {
                updateBarState(
                    Active(
                        initMenuItem.rewindDuration + (initMenuItem.offset ?: 0L),
                        true,
                        initMenuItem.rewindDuration,
                        0F..initMenuItem.rewindDuration.toFloat(),
                        userBarStateBeforeUpdate,
                        false,
                        0F..initMenuItem.rewindDuration.toFloat(),
                        false,
                        initMenuItem.offset ?: 0L,
                        initMenuItem.rewindDuration
                    )
                )
            }

            else -> {
                // In the fallback, seeking is off and the bar sits at duration. Its window shrinks
                // to the single point duration..duration, and offset is 0.
                updateBarState(
                    Active(
                        initMenuItem.duration,
                        false,
                        initMenuItem.duration,
                        0F..initMenuItem.duration.toFloat(),
                        userBarStateBeforeUpdate,
                        true,
                        initMenuItem.duration.toFloat()..initMenuItem.duration.toFloat(),
                        false,
                        0L,
                        initMenuItem.duration
                    )
                )
            }
        }
    }
}
