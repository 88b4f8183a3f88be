/*
 * Validates a submitted name. If it passes, submitEnabled is set true and
 * SettingsAction.OnCreateProfile is dispatched with a Profile holding the trimmed name; otherwise
 * submitEnabled is set false.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.utils.isValidProfileName
import com.tordanor.android.settings_core.entity.SettingsAction

class ProfileNameSubmitAction(
    private val errorToShort: String,
    private val errorMessageId: MutableState<String?>,
    private val isError: MutableState<Boolean>,
    private val submitEnabled: MutableState<Boolean>,
    private val onAction: (Action) -> Unit,
    private val newProfileName: MutableState<TextFieldValue>,
) : (String) -> Unit {
    @Suppress("AssignedValueIsNeverRead")
    override fun invoke(name: String) {
        if (isValidProfileName(
                errorMessageId,
                isError,
                errorToShort,
                name.trim(),
            )
        ) {
            submitEnabled.value = true
            onAction(
                SettingsAction.OnCreateProfile(
                    Profile(name = name.trim()),
                ),
            )
        } else {
            submitEnabled.value = false
        }
        // Runs in both branches. For example, " Kids " becomes "Kids", and the new TextFieldValue
        // puts the cursor at the start.
        newProfileName.value = TextFieldValue(name.trim())
    }
}
