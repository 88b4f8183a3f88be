/*
 * Builds the DisposableEffect body for the redirect-to-portal screen, sharing a timer state and an
 * Int countdown state between setup and disposal. Only variant 0 does setup work before returning.
 * Every variant returns StbRedirectToPortalScreenOnDispose with a code chosen from the variant:
 * 0–2 pass through unchanged, 3 and 4 are swapped, and any other value maps to 5.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.AppCountDownTimer

class StbErrorScreenDisposableEffect(
    val timerState: MutableState<*>?,
    val countdownState: MutableIntState?,
    val variant: Int
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        return when (variant) {
            3 -> {
                StbRedirectToPortalScreenOnDispose(timerState, countdownState, 4)
            }
            4 -> {
                StbRedirectToPortalScreenOnDispose(timerState, countdownState, 3)
            }
            // Precondition: timerState must hold an AppCountDownTimer, because the cast below
            // requires it. Each tick stores whole seconds left, rounded down, so 42500 ms becomes
            // 42.
            0 -> {
                // Starts a 59 second countdown ticking every second.
                (timerState?.value as AppCountDownTimer).setupTimer(59000L, 1000L) { millisUntilFinished: Long ->
                    countdownState?.intValue = (millisUntilFinished / 1000L).toInt()
                }
                StbRedirectToPortalScreenOnDispose(timerState, countdownState, 0)
            }
            1 -> {
                StbRedirectToPortalScreenOnDispose(timerState, countdownState, 1)
            }
            2 -> {
                StbRedirectToPortalScreenOnDispose(timerState, countdownState, 2)
            }
            else -> {
                StbRedirectToPortalScreenOnDispose(timerState, countdownState, 5)
            }
        }
    }
}
