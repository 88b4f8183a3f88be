/*
 * Composable helper for the verification screen that either shows a clickable resend label or runs
 * a countdown before resend is allowed. While counting, it keeps the remaining time in timerRef,
 * stores the active timer in timerState and clears finishedFlag. When the time is used up or
 * shownFlag is set, it stops the timer and writes state, which ResendVerifyCodeClick checks before
 * dispatching.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.MobileLoginCodeTimerTextComponent
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction

class ResendCodeContent(
    private val function: KFunction<*>,
    private val data: RegisterData?,
    private val timerValue: Long,
    private val timerRef: Ref.LongRef,
    private val state: MutableState<Boolean>,
    private val timerState: MutableState<AppCountDownTimer>,
    private val shownFlag: MutableState<Boolean>,
    private val finishedFlag: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(showResend: Boolean) {
        if (showResend) {
            // Remembered per function and data, so recompositions reuse one click handler until
            // either of them changes.
            val resend: () -> Unit = remember(function, data) {
                ResendVerifyCodeClick(function, data, state)
            }
            TextLabel1S14(
                Modifier
                    .testTag("resend_code_button")
                    .noRippleClickable(resend),
                LocalAppLocalizator.current.engine.translateById(R.string.resend_code),
                Color(timerValue.toULong())
            )
        } else {
            // Keeps the timer handed back by the timer text component in state
            val onTimerChange: (AppCountDownTimer) -> Unit = remember {
                { timer: AppCountDownTimer -> timerState.value = timer }
            }
            val timer = timerState.value

            // Zero or negative remaining time, or a set shownFlag, ends the countdown path.
            if (timerRef.element <= 0 || shownFlag.value) {
                timer.stopTimer()
                finishedFlag.value = true
                // Because finishedFlag is now true, state ends up as the inverse of shownFlag, so
                // an expired timer with shownFlag false enables resend.
                state.value = finishedFlag.value && !shownFlag.value
            } else {
                Spacer(modifier = Modifier.size(getAppDimens().value16dp))
                finishedFlag.value = false
                MobileLoginCodeTimerTextComponent(timerRef.element, onTimerChange)
                // Keyed on the timer instance, so the effect runs again when onTimerChange stores
                // a different timer.
                LaunchedEffect(timer) {
                    // Starts from the remaining time; on finish it zeroes timerRef, so the next
                    // invoke takes the stop branch.
                    timer.setupTimer(timerRef.element, 500L) {
                        timerRef.element = 0L
                        finishedFlag.value = true
                    }
                    timer.startTimer()
                }
            }
        }
    }
}
