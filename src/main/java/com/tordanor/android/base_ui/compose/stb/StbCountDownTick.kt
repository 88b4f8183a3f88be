package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_core.AppCountDownTimer

// Sets up [timer] for the given time in millis with a 1000 ms interval
// and starts it; the callback handed to the timer wraps [onFinish].
class StbCountDownTick(
    private val timer: AppCountDownTimer,
    private val onFinish: () -> Unit,
    private val tick: Int,
) : (Long) -> Unit {
    /**
     * Both tags set a 1000 ms interval and differ only in the tag of the callback they build
     * around onFinish.
     */
    override fun invoke(millisInFuture: Long) {
        when (tick) {
            0 -> {
                val onTick = { onFinish() }
                // The timer is set up with the new duration before it is started.
                timer.setupTimer(millisInFuture, 1000L, onTick)
                timer.startTimer()
            }
            else -> {
                val onTick = { onFinish() }
                timer.setupTimer(millisInFuture, 1000L, onTick)
                timer.startTimer()
            }
        }
    }
}
