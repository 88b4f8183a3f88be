/*
 * Submits the trimmed name field text when the keyboard action fires, passing false as the second
 * argument to onSubmit.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActionRunner
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class SubmitKeyboardAction(
    private val onSubmit: (String, Boolean) -> Unit,
    private val nameField: MutableState<TextFieldValue>
) : (KeyboardActionRunner) -> Unit {
    override fun invoke(runner: KeyboardActionRunner) {
        // Reads the field when invoked, so it sends the latest text typed.
        onSubmit(nameField.value.text.trim(), false)
    }
}
