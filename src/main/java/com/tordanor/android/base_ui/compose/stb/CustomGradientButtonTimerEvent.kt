/*
 * Timer callback that copies each tick's remaining milliseconds into a Compose long state.
 * Finishing changes nothing, so the last ticked value stays.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableLongState
import com.tordanor.android.base_core.AppCountDownTimer.TimerEvent

internal class CustomGradientButtonTimerEvent(val timeRemain: MutableLongState) : TimerEvent {
    override fun onTick(millis: Long) {
        timeRemain.longValue = millis
    }

    override fun onFinished() = Unit
}
