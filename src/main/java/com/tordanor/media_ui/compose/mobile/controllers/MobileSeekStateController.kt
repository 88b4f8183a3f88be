/*
 * Drives seeking from the progress bar and the ten-second rewind and forward buttons. The bar
 * state lives in a StateFlow. A seek made while the user is still pressing stores a pending user
 * state on the Active bar. After 500 ms with no further press, that state goes to consumeSeek, and
 * 2.5 s later it is cleared. A release seek commits the current bar at once, and subclasses decide
 * how a pending state is formed and what committing does.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import com.tordanor.media_ui.compose.SeekStateController
import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class MobileSeekStateController(
    protected val scope: CoroutineScope,
    val onSeek: (Long?, Boolean) -> Unit,
) : SeekStateController {
    /**
     * Starts Empty, so seeks are ignored until updateBarState sets an Active value.
     */
    private val _barState: MutableStateFlow<MobileBarState> = MutableStateFlow(MobileBarState.Empty)
    private var autoConsumeJob: Job? = null
    /**
     * Holds the pending user seek, or null when there is none; repeated presses build on it.
     */
    protected var userBarState: MobileBarState.Active? = null

    internal val _videoState = MutableStateFlow(defaultVideoState)
    internal val videoState: StateFlow<VideoState> = _videoState

    override fun updateVideoState(value: VideoState) {}

    protected open fun formUserBarState(state: MobileBarState.Active, offset: Long) =
        state.copy(offset = offset, userBarState = null)

    protected open fun consumeSeek(result: MobileBarState) {

    }

    fun updateBarState(state: MobileBarState) {
        _barState.value = state
    }

    val barState: StateFlow<MobileBarState> = _barState

    fun dispose() {
        autoConsumeJob?.cancel()
        userBarState = null
    }

    /**
     * For example, at 30_000 the target is 20_000; a target outside barRange makes the press do
     * nothing rather than clamp.
     */
    fun onRewindPressed() {
        val newValue = _barState.value.currentValue - 10_000

        if (_barState.value.barRange.contains(newValue.toFloat())) {
            onSeekProcess(newValue.toLong(), false)
        }
    }

    fun onForwardPressed() {
        val newValue = _barState.value.currentValue + 10_000

        if (_barState.value.barRange.contains(newValue.toFloat())) {
            onSeekProcess(newValue.toLong(), false)
        }
    }

    private var ticker: Job? = null


    // returns the offset of the pending user seek, 0 if there is none
    internal fun onSeekProcess(pos: Long, isUpPressing: Boolean): Long {
        // Each new seek cancels the pending commit, so rapid presses restart the 500 ms window and
        // only the last one is committed.
        autoConsumeJob?.cancel()

        val currentValue = _barState.value

        if (currentValue is MobileBarState.Active) {
            val scope = scope
            // On release, the current bar is committed immediately, with no delay.
            if (isUpPressing) {
                consumeSeek(currentValue)
                ticker?.cancel()
                ticker = scope.launch {
                    delay(2500)
                    userBarState = null
                }
            } else {
                ticker?.cancel()
                userBarState = formUserBarState(
                    state = (currentValue.userBarState ?: currentValue),
                    offset = pos,
                )

                // The Active bar carries the pending state, so observers can show the target
                // before it is committed.
                val updateBarState = currentValue.copy(userBarState = userBarState)
                updateBarState(updateBarState)

                // the seek is committed after a short pause without further presses
                autoConsumeJob = scope.launch {
                    delay(500)
                    consumeSeek(updateBarState)
                    ticker?.cancel()
                    ticker = scope.launch {
                        delay(2500)
                        userBarState = null
                    }
                }
            }
        }

        return userBarState?.offset ?: 0
    }
}
