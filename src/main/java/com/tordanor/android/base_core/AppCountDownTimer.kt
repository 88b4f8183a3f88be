/*
 * Wraps one Android CountDownTimer that setupTimer must build before startTimer has any effect.
 * Ticks and the finish go to the optional eventListener, and the finish also runs the callback
 * given at setup; isStarted stays true until a finish, stop or new setup.
 */
package com.tordanor.android.base_core

import android.os.CountDownTimer

class AppCountDownTimer {
    var eventListener: TimerEvent? = null
    private var timer: CountDownTimer? = null
    var isStarted = false
        private set

    private fun spamTimer(millisInFuture: Long, countDownInterval: Long, finishedEvent: () -> Unit): CountDownTimer {
        return object : CountDownTimer(millisInFuture, countDownInterval) {

            override fun onTick(millisUntilFinished: Long) {
                eventListener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                isStarted = false
                finishedEvent()
                eventListener?.onFinished()
            }
        }
    }

    fun setupTimer(millisInFuture: Long, countDownInterval: Long, finishedEvent: () -> Unit) {
        timer?.cancel()
        isStarted = false
        timer = spamTimer(millisInFuture, countDownInterval, finishedEvent)
    }

    fun startTimer() {
        // Cancelling first makes a second start restart from the full length; with no timer set
        // up, isStarted stays false.
        timer?.cancel()
        timer?.start()
        isStarted = timer != null
    }

    fun stopTimer() {
        timer?.cancel()
        isStarted = false
    }

    interface TimerEvent {
        fun onTick(millisUntilFinished: Long)

        fun onFinished()
    }
}
