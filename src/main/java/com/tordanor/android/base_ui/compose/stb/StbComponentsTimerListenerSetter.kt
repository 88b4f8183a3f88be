/*
 * Attaches the given listener to the timer held in the state; the state is only read, so it
 * records no write.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_core.AppCountDownTimer.TimerEvent

internal class StbComponentsTimerListenerSetter(private val holder: MutableState<AppCountDownTimer>) : (TimerEvent) -> Unit {
    override fun invoke(listener: TimerEvent) {
        holder.value.eventListener = listener
    }
}
