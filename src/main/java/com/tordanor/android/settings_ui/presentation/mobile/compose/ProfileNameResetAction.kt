/*
 * Empties the name field and disables submit directly. It does not call the validator, so existing
 * error holders keep their values.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ProfileNameResetAction(
    private val newProfileName: MutableState<TextFieldValue>,
    private val submitEnabled: MutableState<Boolean>,
) : () -> Unit {
    @Suppress("AssignedValueIsNeverRead")
    override fun invoke() {
        newProfileName.value = TextFieldValue("")
        submitEnabled.value = false
    }
}
