/*
 * Timer callback that writes each tick's remaining milliseconds to a long state and calls the
 * given finish callback when the timer ends.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableLongState
import com.tordanor.android.base_core.AppCountDownTimer.TimerEvent

private class StbLoginErrorTimerEvent(
    val spamTimeLeft: MutableLongState,
    val spamTimeFinishedEvent: () -> Unit,
) : TimerEvent {
    override fun onTick(millis: Long) {
        spamTimeLeft.longValue = millis
    }

    override fun onFinished() = spamTimeFinishedEvent()
}
