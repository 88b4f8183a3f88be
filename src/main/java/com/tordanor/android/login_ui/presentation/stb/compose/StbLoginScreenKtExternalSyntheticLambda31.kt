/*
 * Resets one piece of login screen state when invoked, and classId fixes the value written: null,
 * a text field value or a Boolean. Because the state is a MutableState<Any?>, the caller must pair
 * each classId with a state that holds that value's type.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

// Shared state updates of the login screens, selected by classId.
class StbLoginScreenKtExternalSyntheticLambda31(state: MutableState<Any?>, classId: Int) : () -> Any? {
    val classId: Int = classId
    val state: MutableState<Any?> = state

    /**
     * Every branch writes the state or leaves it as it is, then returns Unit. Any classId below 0
     * or above 28 also sets false.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> state.value = null
            // The field is reset to a lone "+" with the cursor at offset 1, after the sign, so
            // typing continues behind it.
            1 -> state.value = TextFieldValue("+", TextRange(1, 1))
            2 -> state.value = TextFieldValue("")
            3 -> state.value = TextFieldValue("")
            4 -> state.value = TextFieldValue("")
            5 -> state.value = TextFieldValue("")
            6 -> state.value = TextFieldValue("")
            7 -> state.value = true
            8 -> state.value = TextFieldValue("")
            9 -> state.value = true
            10 -> state.value = false
            11 -> state.value = false
            12 -> state.value = true
            13 -> state.value = true
            14 -> state.value = false
            15 -> state.value = TextFieldValue("")
            16 -> state.value = true
            17 -> state.value = TextFieldValue("")
            18 -> state.value = TextFieldValue("")
            19 -> state.value = true
            20 -> state.value = TextFieldValue("")
            21 -> state.value = false
            22 -> state.value = false
            23 -> state.value = TextFieldValue("")
            24 -> state.value = TextFieldValue("")
            // The state must hold a Boolean here or the cast throws, and false is written only
            // when the value is true.
            25 -> if (state.value as Boolean) {
                state.value = false
            }
            26 -> state.value = false
            27 -> state.value = false
            28 -> state.value = false
            else -> state.value = false
        }
        return Unit
    }
}
