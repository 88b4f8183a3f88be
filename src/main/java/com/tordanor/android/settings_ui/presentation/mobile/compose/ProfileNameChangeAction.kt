/*
 * Runs on every edit of the name field. It stores the new TextFieldValue first, then validates its
 * trimmed text and sets submitEnabled from the result, so the flag tracks the current text.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_ui.utils.isValidProfileName

class ProfileNameChangeAction(
    private val newProfileName: MutableState<TextFieldValue>,
    private val submitEnabled: MutableState<Boolean>,
    private val errorToShort: String,
    private val errorMessageId: MutableState<String?>,
    private val isError: MutableState<Boolean>,
) : (TextFieldValue) -> Unit {
    @Suppress("AssignedValueIsNeverRead")
    override fun invoke(textFieldValue: TextFieldValue) {
        newProfileName.value = textFieldValue
        // Surrounding spaces are ignored, so a field holding only spaces is checked as an empty
        // name.
        submitEnabled.value = isValidProfileName(
            errorMessageId,
            isError,
            errorToShort,
            newProfileName.value.annotatedString.text.trim(),
        )
    }
}
