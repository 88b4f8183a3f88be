/*
 * Stores each edited TextFieldValue in the shared MutableState, so anything reading that state
 * recomposes with the new text and selection.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class MobileLoginSecurityCodeTextChange(private val textValue: MutableState<TextFieldValue>) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        textValue.value = value
    }
}
