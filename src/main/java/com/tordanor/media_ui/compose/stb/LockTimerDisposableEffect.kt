/*
 * Effect body that restores a PIN lock that is still in force and returns a result that stops the
 * countdown timer on dispose. It reads the time passed since the last incorrect input from
 * PinCodeLockedUtils. If less than a minute has passed, it zeroes the error count and hands the
 * remaining milliseconds to ontTimeLeftAction.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.AppCountDownTimer

class LockTimerDisposableEffect(
    val ontTimeLeftAction: (Long) -> Unit,
    val errorInputsCount: MutableIntState,
    val countDownTimer: AppCountDownTimer,
    val classId: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): DisposableEffectResult {
        val timePassedFromIncorrectInput = PinCodeLockedUtils.getTimePassedFromIncorrectInput()
        // input stays locked for 60 s after an incorrect pin
        if (timePassedFromIncorrectInput < 60000L) {
            // The error count restarts from zero while an earlier lock is being restored.
            errorInputsCount.intValue = 0

            // Example: 45000 ms passed gives 15000 ms left; at 60000 ms or more the branch is
            // skipped and nothing is reported.
            val timeLeft = 60000L - timePassedFromIncorrectInput

            ontTimeLeftAction(timeLeft)
        }

        // Every branch returns a TimerDisposeEffect over the same timer and differs only in
        // disposePosition; note that classId 3 gets 4 and classId 4 gets 3.
        return when(classId){
            0 -> TimerDisposeEffect(countDownTimer = countDownTimer, disposePosition = 0)
            1 -> TimerDisposeEffect(countDownTimer = countDownTimer, disposePosition = 1)
            2 -> TimerDisposeEffect(countDownTimer = countDownTimer, disposePosition = 2)
            3 -> TimerDisposeEffect(countDownTimer = countDownTimer, disposePosition = 4)
            4 -> TimerDisposeEffect(countDownTimer = countDownTimer, disposePosition = 3)

            5 -> TimerDisposeEffect(countDownTimer = countDownTimer, disposePosition = 5)
            else -> {
                TimerDisposeEffect(countDownTimer = countDownTimer, disposePosition = 6)
            }
        }
    }
}
