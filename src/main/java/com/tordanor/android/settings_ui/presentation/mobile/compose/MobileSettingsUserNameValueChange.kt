/*
 * Handles each username field edit. It stores the new value, validates its text, and derives both
 * the error flag and the submit-enabled flag from that one result.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class MobileSettingsUserNameValueChange(
    private val textState: MutableState<TextFieldValue>,
    private val errorState: MutableState<Boolean>,
    private val minLength: Int,
    private val firstText: String,
    private val secondText: String,
    private val thirdText: String,
    private val validityState: MutableState<String?>,
    private val isSubmitEnabled: MutableState<Boolean>,
) : Function1<TextFieldValue, Unit> {
    override fun invoke(textField: TextFieldValue) {
        // The value is stored before validation, so the field shows the edit even when the text
        // fails the check.
        textState.value = textField
        errorState.value = !isValidUsrNameText(
            textField.text,
            minLength,
            firstText,
            secondText,
            thirdText,
            validityState,
        )
        // Submit is enabled exactly when there is no error. For example, a failed check sets the
        // error flag to true and submit to false.
        isSubmitEnabled.value = !errorState.value
    }
}
