/*
 * Disposable effect result that stops the given AppCountDownTimer in dispose, which ends the
 * countdown when the effect leaves composition or restarts.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.DisposableEffectResult
import com.tordanor.android.base_core.AppCountDownTimer

class TimerDisposeEffect(
    val countDownTimer: AppCountDownTimer,
    val disposePosition: Int
) : DisposableEffectResult {
    override fun dispose() {
        countDownTimer.stopTimer()
    }
}
