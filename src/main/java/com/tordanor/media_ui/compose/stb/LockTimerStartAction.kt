/*
 * Starts a PIN lock. Given the remaining lock time in milliseconds, it marks the input as locked
 * and in error, sets up the countdown with onTimerFinish as its finish callback, and then starts
 * it.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.AppCountDownTimer

class LockTimerStartAction(
    val timer: AppCountDownTimer,
    val isLocked: MutableState<Boolean>,
    val isErrorInput: MutableState<Boolean>,
    val onTimerFinish: () -> Unit,
    val classId: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        // Input must be a Long of milliseconds; anything else throws ClassCastException.
        val millis = input as Long
        isLocked.value = true
        isErrorInput.value = true
        // Each classId makes the same setupTimer call, so classId does not change the behaviour
        // here.
        when (classId) {
            0 -> timer.setupTimer(millis, 1000L) { onTimerFinish() }
            1 -> timer.setupTimer(millis, 1000L) { onTimerFinish() }
            2 -> timer.setupTimer(millis, 1000L) { onTimerFinish() }

            3 -> timer.setupTimer(millis, 1000L) { onTimerFinish() }
            4 -> timer.setupTimer(millis, 1000L) { onTimerFinish() }

            5 -> timer.setupTimer(millis, 1000L) { onTimerFinish() }

            else -> timer.setupTimer(millis, 1000L) { onTimerFinish() }
        }
        // The timer is started only after setupTimer has received the duration and the finish
        // callback.
        timer.startTimer()
        return Unit
    }
}
