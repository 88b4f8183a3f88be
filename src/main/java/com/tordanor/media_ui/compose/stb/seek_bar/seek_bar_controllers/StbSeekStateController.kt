/*
 * Turns remote-control rewind and fast-forward key events into a seek preview that is published
 * through a bar-state flow and later handed to consumeSeek. Each key down moves the preview by
 * 10,000 times a speed factor, clamped to the bar range, and onSeekProcess stores the result in
 * both the userBarState field and the flow. A commit is scheduled 500 ms after a key down or 300
 * ms after a key up, and any new press cancels it, so only the last position of a burst is
 * consumed. After a commit, a 2.5 s ticker clears the userBarState field. Subclasses supply
 * updateVideoState and may override consumeSeek, formUserBarState and dispose.
 */
package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import androidx.annotation.CallSuper
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.media_ui.compose.SeekStateController
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.compose.stb.seek_bar.RewindDirection
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

sealed class StbSeekStateController(
    private val scope: CoroutineScope,
    protected val onSeek: (Long, Boolean) -> Unit,
) : SeekStateController {

    /**
     * Bar state that is shown. It starts as Empty, and key steps change nothing until it holds an
     * Active value.
     */
    private val _barState: MutableStateFlow<StbBarState> = MutableStateFlow(StbBarState.Empty)
    val barState: StateFlow<StbBarState> = _barState

    internal val _videoState = MutableStateFlow(defaultVideoState)
    internal val videoState: StateFlow<VideoState> = _videoState

    /**
     * Overrides must call super so that the pending commit is cancelled and the preview field is
     * cleared.
     */
    @CallSuper
    open fun dispose() {
        autoConsumeJob?.cancel()
        this.userBarState = null
    }

    abstract override fun updateVideoState(value: VideoState)

    // keys

    // Moves the seek position back; the speed drops to 1 when the direction changes.
    // Key up ends seeking, the first press reports the start of seeking.
    internal open fun doRewind(event: KeyEvent) = with(event) {
        // Key up commits the preview at once through the force path, which ignores the 0 passed as
        // the position.
        if (event.type == KeyEventType.KeyUp) {
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.UiChangeEvent(
                    elementType = "seekbar",
                    elementName = "seekbar",
                    actionName = "move_end",
                )
            )
            onSeekProcess(0, true)
            return@with true
        }

        val state = barState
        if (state.value.userBarState == null) {
            if (event.nativeKeyEvent.downTime == event.nativeKeyEvent.eventTime || (event.type != KeyEventType.KeyDown)) {
                AnalyticsEngineProvider.analyticsEngine?.onEvent(
                    AnalyticsEvent.UiChangeEvent(
                        elementType = "seekbar",
                        elementName = "seekbar",
                        actionName = "move_start",
                    )
                )
            }
        }

        // When a preview exists it is the base for the step, so repeated presses add up from the
        // last preview rather than from the playback position.
        val currentValue = (state.value.userBarState ?: state.value).currentValue
        val speedFactor =
            if (state.value.userBarState?.direction == RewindDirection.Right) 1 else (state.value.userBarState
                ?: state.value).speedFactor
        val sliderRange = state.value.userBarState?.barRange ?: state.value.barRange
        // Example: a current value of 60,000 at factor 2 gives 40,000. A value of 5,000 at factor
        // 1 gives -5,000, which lies outside the range.
        val newValue = (currentValue - speedFactor * 10_000).toFloat()

        val res = newValue in sliderRange
        if (res) {
            onSeekProcess(newValue.toLong(), false)
        } else {
            // An out-of-range value clamps to the range start, and the handler returns false even
            // though the seek still happens.
            onSeekProcess(sliderRange.start.toLong(), false)
        }
        res
    }

    // Moves the seek position forward; the speed drops to 1 when the direction changes.
    internal open fun doFastForward(event: KeyEvent) = with(event) {
        if (event.type == KeyEventType.KeyUp) {
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.UiChangeEvent(
                    elementType = "seekbar",
                    elementName = "seekbar",
                    actionName = "move_end",
                )
            )
            onSeekProcess(0, true)
            return@with true
        }

        val state = barState
        if (state.value.userBarState == null) {
            if (event.nativeKeyEvent.downTime == event.nativeKeyEvent.eventTime || (event.type != KeyEventType.KeyDown)) {
                AnalyticsEngineProvider.analyticsEngine?.onEvent(
                    AnalyticsEvent.UiChangeEvent(
                        elementType = "seekbar",
                        elementName = "seekbar",
                        actionName = "move_start",
                    )
                )
            }
        }
        val currentValue = (state.value.userBarState ?: state.value).currentValue
        val speedFactor =
            if (state.value.userBarState?.direction == RewindDirection.Left) 1 else (state.value.userBarState
                ?: state.value).speedFactor
        val sliderRange = state.value.userBarState?.barRange ?: state.value.barRange
        val newValue = (currentValue + speedFactor * 10_000).toFloat()

        val res = newValue in sliderRange
        if (res) {
            onSeekProcess(newValue.toLong(), false)
        } else {
            // Clamps to the end of the bar's own range rather than the preview's, and the handler
            // returns false.
            onSeekProcess(state.value.barRange.endInclusive.toLong(), false)
        }
        res
    }

    /**
     * Called by the scheduled job with the state to commit. The base does nothing, and overrides
     * must call super.
     */
    @CallSuper
    open fun consumeSeek(state: StbBarState) {
    }

    /**
     * Timer that clears the preview field 2.5 s after it starts. Each new key-down step cancels
     * it.
     */
    private var ticker: Job? = null
    protected var lastPressedTime: Long = System.currentTimeMillis()
    /**
     * Preview kept apart from the flow. formUserBarState reads the flow's nested copy, not this
     * field.
     */
    protected var userBarState: StbBarState.Active? = null

    private fun onSeekProcess(newValue: Long, forceSeek: Boolean) {
        autoConsumeJob?.cancel()
        lastPressedTime = System.currentTimeMillis()
        if (barState.value !is StbBarState.Active) return
        if (forceSeek) {
            val last = barState.value as StbBarState.Active
            // On release the speed factor resets to 1 so the next burst starts slowly, while the
            // position is kept.
            val tempUserBarState = (last.userBarState as? StbBarState.Active)?.copy(speedFactor = 1)
            userBarState = tempUserBarState
            val active = last.copy(
                userBarState = tempUserBarState,
            )
            updateBarState(active)
            // Commits after 300 ms unless another press cancels it first.
            autoConsumeJob = scope.launch {
                delay(300)
                consumeSeek(active)
                startTicker()
            }
            // This ticker runs alongside the delayed commit, which restarts it once the commit
            // fires.
            startTicker()
            return
        }

        val last = barState.value as StbBarState.Active
        // Stops a pending clear so the preview lasts while keys keep arriving.
        ticker?.cancel()
        var tempUserBarState = formUserBarState(last, newValue)
        userBarState = tempUserBarState
        var active = last.copy(
            userBarState = tempUserBarState,
        )
        updateBarState(active)

        autoConsumeJob = scope.launch {
            delay(500)
            consumeSeek(active)
            startTicker()
        }
    }

    private fun startTicker() {
        ticker?.cancel()
        ticker = scope.launch {
            delay(2500)
            userBarState = null
        }
    }

    private var autoConsumeJob: Job? = null

    open fun formUserBarState(
        state: StbBarState.Active,
        newRewindElapsedTime: Long
    ): StbBarState.Active {
        // Fraction of the rewind duration; for example, 30,000 of 120,000 gives 0.25. A zero
        // duration gives infinity or NaN under float division.
        val rDur = newRewindElapsedTime.toFloat() / state.rewindDuration

        // With a preview already present, the speed grows by one per step (1, 2, 3, 4, 5) and then
        // stays at 5. Without a preview it starts at 1.
        var speedFactor = 1
        state.userBarState?.let {
            speedFactor = when (it.speedFactor) {
                5 -> 5
                else -> it.speedFactor + speedFactor
            }
        }
        // The result carries no nested preview. Direction is Left when the new position lies
        // before the previous preview or bar value, and Right otherwise, including when they are
        // equal.
        return state.copy(
            currentValue = newRewindElapsedTime,
            userBarState = null,
            speedFactor = speedFactor,
            progressPercent = rDur,
            direction = if (newRewindElapsedTime < (state.userBarState?.currentValue
                    ?: state.currentValue)
            ) RewindDirection.Left else RewindDirection.Right
        )
    }

    /**
     * The only writer of the bar flow, used by both the key path and subclasses.
     */
    fun updateBarState(state: StbBarState) {
        this._barState.value = state
    }
}
