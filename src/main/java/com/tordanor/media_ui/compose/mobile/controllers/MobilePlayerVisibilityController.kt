package com.tordanor.media_ui.compose.mobile.controllers

import android.view.MotionEvent
import androidx.compose.runtime.mutableStateOf
import com.tordanor.media_ui.compose.entity.ErrorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the player's visibility state and, after defaultTime ms, reverts a shown state unless that
 * state blocks hiding.
 */
class MobilePlayerVisibilityController(
    private val scope: CoroutineScope,
    private val defaultTime: Long,
) {

    constructor(scope: CoroutineScope) : this(scope, 5000)

    private var timerJob: Job? = null

    private val _visibleState = mutableStateOf<VisibilityState>(VisibilityState.Hide)

    val visibilityState = _visibleState

    // first: hide at once, second: requested state, third: accept even when the current state blocks hiding
    fun setLastVisibleStatePair(lastVisibleStatePair: Triple<Boolean, VisibilityState, Boolean>) {
        timerJob?.cancel()
        // A request is taken if it matches the current kind, the current state allows hiding, it
        // is forced, or it is BarRewind. Otherwise it is dropped, but the timer is already
        // cancelled.
        if (this.lastVisibleStatePair.second::class == lastVisibleStatePair.second::class || !this.lastVisibleStatePair.second.isBlockToHide || lastVisibleStatePair.third || lastVisibleStatePair.second is VisibilityState.BarRewind) {
            this.lastVisibleStatePair = lastVisibleStatePair
            if (_visibleState.value != lastVisibleStatePair.second) {
                _visibleState.value = lastVisibleStatePair.second
            }
            // The request is still recorded even when hiding at once. Returning here starts no
            // timer.
            if (lastVisibleStatePair.first) {
                _visibleState.value = VisibilityState.Hide
                return
            }

            // falls back to the previous state once the timeout passes
            if (!_visibleState.value.isBlockToHide) {
                // States that block hiding stay until another request replaces them.
                timerJob = scope.launch(
                    context = Dispatchers.IO
                ) {
                    delay(defaultTime)
                    _visibleState.value = lastVisibleStatePair.second.prevState ?: VisibilityState.Hide
                }
            }
        }
    }

    private var lastVisibleStatePair: Triple<Boolean, VisibilityState, Boolean> = Triple(false, VisibilityState.Hide, false)

    fun hideImmediately() {
        // Forced so it also ends states that block hiding.
        setLastVisibleStatePair(Triple(true, VisibilityState.Hide, true))
    }

    fun restartTimer() {
        if (!_visibleState.value.isBlockToHide) {
            timerJob?.cancel()
            timerJob = scope.launch(
                context = Dispatchers.IO
            ) {
                delay(defaultTime)
                _visibleState.value = lastVisibleStatePair.second.prevState ?: VisibilityState.Hide
            }
        }
    }

    fun updateLastPressedButtonTime(visibilityState: VisibilityState) {
        // Not forced, so it is ignored while a different blocking state is shown.
        setLastVisibleStatePair(Triple(false, visibilityState, false))
    }

    /**
     * The bottom bar gives way while a locked or blocked item's screen covers the player.
     */
    fun isBottomComponentHidden(handler: MobilePlayerStateHandler): Boolean =
        handler.errorState.value is ErrorState.Locked || handler.errorState.value is ErrorState.Blocked

    /**
     * Raw touches over the player. While the controls show, a touch (or a drag) keeps them up by
     * restarting the hide timer. The event is never consumed, so the tap, double-tap and swipe
     * detectors under it still see it.
     */
    fun onTouchEvent(event: MotionEvent, handler: MobilePlayerStateHandler, isMaximize: Boolean, scope: CoroutineScope): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && _visibleState.value != VisibilityState.Hide) restartTimer()
        return false
    }

    fun updateState(state: VisibilityState) {
        setLastVisibleStatePair(Triple(false, state, true))
    }
}
