package com.tordanor.android.base_ui.compose.mobile.components

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState

// Hides the password completely one second after it was started
class MobileTextInputComponentTimer(
    val passwordVisibility: MutableState<PasswordVisibility>
) : CountDownTimer(1000L, 1000L) {
    /**
     * The interval equals the total duration, so ticks carry no work.
     */
    override fun onTick(
        millisUntilFinished: Long
    ): Unit = Unit

    /**
     * The field's visibility state becomes Full one second after start.
     */
    override fun onFinish(): Unit {
        passwordVisibility.value = PasswordVisibility.Full
    }
}
