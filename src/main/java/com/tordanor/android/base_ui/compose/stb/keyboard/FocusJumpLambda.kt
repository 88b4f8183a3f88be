/*
 * Routes a focus event to one of two focus requesters: values of n from 0 to 3 treat the argument
 * as a JumpFocus and request focus, and any other n treats it as a CheckingState and calls
 * saveRequest.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.settings_ui.presentation.stb.compose.CheckingState

class FocusJumpLambda(
    private val lastBtnRequester: FocusRequester,
    private val upEvent: FocusRequester,
    private val n: Int,
) :
    Function1<Any?, Unit> {
    operator override fun invoke(value: Any?) {
        if (n == 0) {
            // A value of another type, or null, makes this cast throw before any requester is
            // touched.
            val direction = value as JumpFocus
            // Ordinal 0 goes to lastBtnRequester and ordinal 1 to upEvent; for example, n = 2 with
            // the second JumpFocus constant focuses upEvent.
            if (direction.ordinal == 0) lastBtnRequester.requestFocus()
            else if (direction.ordinal == 1) upEvent.requestFocus()
            else throw NoWhenBranchMatchedException()
        } else if (n == 1) {
            val direction = value as JumpFocus
            if (direction.ordinal == 0) lastBtnRequester.requestFocus()
            else if (direction.ordinal == 1) upEvent.requestFocus()
            else throw NoWhenBranchMatchedException()
        } else if (n == 2) {
            val direction = value as JumpFocus
            if (direction.ordinal == 0) lastBtnRequester.requestFocus()
            else if (direction.ordinal == 1) upEvent.requestFocus()
            else throw NoWhenBranchMatchedException()
        } else if (n == 3) {
            val direction = value as JumpFocus
            if (direction.ordinal == 0) lastBtnRequester.requestFocus()
            else if (direction.ordinal == 1) upEvent.requestFocus()
            else throw NoWhenBranchMatchedException()
        } else {
            // The same ordinal mapping applies here, but saveRequest is called instead; for
            // example, n = 7 with the first CheckingState constant calls it on lastBtnRequester.
            val state = value as CheckingState
            if (state.ordinal == 0) lastBtnRequester.saveRequest()
            else if (state.ordinal == 1) upEvent.saveRequest()
            else throw NoWhenBranchMatchedException()
        }
        return Unit
    }
}
