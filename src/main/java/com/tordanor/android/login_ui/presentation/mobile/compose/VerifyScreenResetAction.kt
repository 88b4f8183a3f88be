/*
 * Reset handler that runs onFirst, clears three flags and raises one, then runs onLast, so onLast
 * sees the updated flags.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

class VerifyScreenResetAction(
    private val onFirst: () -> Unit,
    private val onLast: () -> Unit,
    private val firstResetFlag: MutableState<Boolean>,
    private val secondResetFlag: MutableState<Boolean>,
    private val raisedFlag: MutableState<Boolean>,
    private val lastResetFlag: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onFirst()
        firstResetFlag.value = false
        secondResetFlag.value = false
        // raisedFlag is the only flag set to true here.
        raisedFlag.value = true
        lastResetFlag.value = false
        onLast()
    }
}
