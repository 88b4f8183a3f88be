/*
 * Handles the keyboard Send action. It passes the trimmed name, the error holders and errorToShort
 * to isValidProfileName and stores the Boolean result in submitEnabled. The KeyboardActionScope
 * argument is not used.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_ui.utils.isValidProfileName

class ProfileCreateSubmitKeyboardAction(
    private val submitEnabled: MutableState<Boolean>,
    private val errorToShort: String,
    private val newProfileName: MutableState<TextFieldValue>,
    private val errorMessageId: MutableState<String?>,
    private val isError: MutableState<Boolean>,
    private val onSubmit: (String) -> Unit,
    private val disableSpamSubmit: () -> Unit,
) : (KeyboardActionScope) -> Unit {
    @Suppress("AssignedValueIsNeverRead")
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        submitEnabled.value = isValidProfileName(
            errorMessageId,
            isError,
            errorToShort,
            newProfileName.value.annotatedString.text.trim(),
        )
        // Reads back the flag just written, so an invalid name stops here. A valid one is passed
        // on trimmed, and only after onSubmit returns is disableSpamSubmit called.
        if (submitEnabled.value) {
            onSubmit(newProfileName.value.annotatedString.text.trim())
            disableSpamSubmit()
        }
    }
}
