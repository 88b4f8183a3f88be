/*
 * Handles the submit button: passes the current field text, trimmed, to onSubmit and then calls
 * disableSpamSubmit. It does no validation of its own.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ProfileSubmitButtonAction(
    private val onSubmit: (String) -> Unit,
    private val newProfileName: MutableState<TextFieldValue>,
    private val disableSpamSubmit: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSubmit(newProfileName.value.annotatedString.text.trim())
        disableSpamSubmit()
    }
}
