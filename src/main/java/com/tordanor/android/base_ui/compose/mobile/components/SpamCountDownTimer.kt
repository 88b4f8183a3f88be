/*
 * Android countdown timer that forwards each tick's remaining milliseconds to the
 * AppCountDownTimer's listener, skipping the call when that listener is null, and runs
 * finishedEvent when the countdown ends.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import android.os.CountDownTimer
import com.tordanor.android.base_core.AppCountDownTimer

internal class SpamCountDownTimer(
    millisInFuture: Long, countDownInterval: Long,
    private val timer: AppCountDownTimer,
    private val finishedEvent: () -> Unit
) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        finishedEvent()
    }

    override fun onTick(millisUntilFinished: Long) {
        timer.eventListener?.onTick(millisUntilFinished)
    }
}
