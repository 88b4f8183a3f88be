/*
 * Checks the three change-password fields each time it is invoked and writes the results into
 * Compose states owned by the caller. Those states are each field's error flag and message, plus
 * whether submit is enabled. The results reflect the field values only as of the last call, so
 * they update after invoke runs again following an edit.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState

/**
 * Used as a no-argument function. The string parameters are the texts written into the message
 * states, and passwordPattern may be null.
 */
class ChangePasswordValidationAction(
    private val passwordPattern: String?,
    private val invalidPasswordMessage: String,
    private val emptyString: String,
    private val mismatchMessage: String,
    private val oldPassword: MutableState<String>,
    private val oldPasswordError: MutableState<Boolean>,
    private val newPassword: MutableState<String>,
    private val newPasswordError: MutableState<Boolean>,
    private val newPasswordErrorMessage: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val confirmPasswordError: MutableState<Boolean>,
    private val confirmPasswordErrorMessage: MutableState<String>,
    private val submitEnabled: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        oldPasswordError.value = oldPassword.value.isEmpty()
        // Passwords longer than 64 characters are rejected
        newPasswordError.value = newPassword.value.length > 64
        // A length error wins over a pattern error. A 70-character new password sets the flag with
        // emptyString as its message and skips the regex. An empty field never counts as a pattern
        // error.
        if (newPasswordError.value) {
            newPasswordErrorMessage.value = emptyString
        } else {
            // Falls back to the default pattern when none is configured
            newPasswordError.value = (newPassword.value.isNotEmpty()
                    && !newPassword.value.matches((passwordPattern ?: "^[a-zA-Z-0-9+@#\$_\\-&*!?.]+\$").toRegex()))
            newPasswordErrorMessage.value = invalidPasswordMessage
        }

        confirmPasswordError.value = confirmPassword.value.length > 64
        if (confirmPasswordError.value) {
            confirmPasswordErrorMessage.value = emptyString
        } else {
            // The confirmation is compared with the new password as it stands now, so editing the
            // new password can flip this flag. An empty confirmation is not flagged.
            confirmPasswordError.value = confirmPassword.value.isNotEmpty()
                    && confirmPassword.value != newPassword.value
            confirmPasswordErrorMessage.value = mismatchMessage
        }

        // Submit needs every field non-empty and no flag set. Three empty fields therefore leave
        // it disabled without showing any error on the new or confirm fields.
        submitEnabled.value = !(oldPasswordError.value
                || newPasswordError.value
                || confirmPasswordError.value
                || oldPassword.value.isEmpty()
                || newPassword.value.isEmpty()
                || confirmPassword.value.isEmpty())
    }
}
