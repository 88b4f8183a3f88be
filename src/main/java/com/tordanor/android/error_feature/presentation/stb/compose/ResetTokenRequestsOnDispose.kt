/*
 * Ends a disposable effect by stopping the countdown timer and resetting the token request count
 * to zero, so the 15-request limit starts over next time.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.AppCountDownTimer

internal class ResetTokenRequestsOnDispose(
    val countDownTimer: MutableState<AppCountDownTimer>,
    val tokenRequestCount: MutableIntState,
) : DisposableEffectResult {
    override fun dispose() {
        countDownTimer.value.stopTimer()
        tokenRequestCount.intValue = 0
    }
}
