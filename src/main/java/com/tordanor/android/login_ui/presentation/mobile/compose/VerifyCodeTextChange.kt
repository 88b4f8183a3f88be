/*
 * Text-change handler for the code field that stores input of up to 80 characters and recomputes
 * the valid flag.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class VerifyCodeTextChange(
    private val onChange: () -> Unit,
    private val valid: MutableState<Boolean>,
    private val codeState: MutableState<TextFieldValue>,
    private val firstBlockingFlag: MutableState<Boolean>,
    private val secondBlockingFlag: MutableState<Boolean>,
    private val enabled: MutableState<Boolean>
) : Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
        onChange()
        // Longer input is dropped and codeState keeps its previous value, so for example an
        // 81-character paste changes nothing.
        if (80 >= value.annotatedString.text.length) {
            codeState.value = value
        }
        // Valid reads codeState rather than value, so rejected input does not affect it; it needs
        // a non-empty code and all three flags false.
        valid.value = !firstBlockingFlag.value &&
            codeState.value.annotatedString.text.length > 0 &&
            !secondBlockingFlag.value &&
            !enabled.value
    }
}
