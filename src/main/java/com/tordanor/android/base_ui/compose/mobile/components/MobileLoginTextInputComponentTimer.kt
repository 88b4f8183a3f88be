package com.tordanor.android.base_ui.compose.mobile.components

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState

// Hides the password completely one second after it was started
class MobileLoginTextInputComponentTimer(
    val passwordVisibility: MutableState<PasswordVisibility>
) : CountDownTimer(1000L, 1000L) {
    /**
     * The interval equals the total duration, so ticks carry no work. Only onFinish matters.
     */
    override fun onTick(
        millisUntilFinished: Long
    ): Unit = Unit

    /**
     * Setting Full moves the login field to its separate masking transformation.
     */
    override fun onFinish(): Unit {
        passwordVisibility.value = PasswordVisibility.Full
    }
}
