/*
 * Resets every piece of PIN entry state in one call, so the next attempt starts unlocked, with no
 * error, an empty value, no counted failures and no remaining lock time; classId is not read.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class PinStateResetAction(
    val isLocked: MutableState<Boolean>,
    val isErrorInput: MutableState<Boolean>,
    val pinValue: MutableState<String>,
    val errorInputsCount: MutableIntState,
    val lockTimeLeft: MutableLongState,
    val classId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        isLocked.value = false
        isErrorInput.value = false
        pinValue.value = ""
        errorInputsCount.intValue = 0
        // Where LockedErrorTextProvider reads this same state, a value of 0 switches it from the
        // countdown text to the plain locked error.
        lockTimeLeft.longValue = 0L
        return Unit
    }
}
