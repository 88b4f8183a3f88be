/*
 * Drives validation for a Compose password form with old, new and confirm fields, each held as a
 * PswValue that pairs remembered text state with an error flag and a message. Initialize must run
 * in composition first: until it does, the PswValue references and submitEnable are null, and
 * every safe-call write in the callbacks is skipped. The text-change lambdas pass edits to the
 * SetAndCheck methods. These store the text, set error flags and messages, then recompute
 * submitEnable through isAllInputsValid. Editing the new password can also set or clear the
 * confirm field's error, so a mismatch is caught from either side.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import java.util.regex.Pattern

/**
 * A null or empty pattern falls back to the built-in pattern compiled in init.
 */
class PasswordLogic(pattern: String?, isStrongPasswordEnabled: Boolean, withOldPassword: Boolean) {
    val isStrongPasswordEnabled: Boolean
    val withOldPsw: Boolean
    val defState = mutableStateOf(false)
    /**
     * Returned by the text getters while the PswValue fields are still null, before Initialize has
     * run.
     */
    val emptyTextField = TextFieldValue("")
    val passMatcher: Pattern
    var maxLengthErrorString: String? = null
    var confirmPasswordErrorString: String? = null
    var matchPasswordErrorString: String? = null

    /**
     * Stays null until Initialize, then starts false, so submit is off until every field passes
     * validation.
     */
    var submitEnable: MutableState<Boolean>? = null

    var oldPswValue: PswValue? = null
    var newPswValue: PswValue? = null
    var confirmPswValue: PswValue? = null

    //old password zone
    val oldPswClear: () -> Unit = {
        oldPswValue?.state?.value = TextFieldValue("")
        submitEnable?.value = isAllInputsValid()
    }

    val oldPasswordOnTextChanged = { value: TextFieldValue ->
        oldPswSetAndCheck(value)
    }

    //new password zone
    val newPswClear: () -> Unit = {
        newPswValue?.state?.value = TextFieldValue("")
        submitEnable?.value = isAllInputsValid()
    }

    /**
     * Passes the current confirm text so a mismatch is checked again whenever the new password
     * changes.
     */
    val newPasswordOnTextChanged: (TextFieldValue) -> Unit = { value: TextFieldValue ->
        newPswSetAndCheck(value, confirmPswValue?.state?.value)
    }

    //confirm password zone
    val confirmPswClear: () -> Unit = {
        confirmPswValue?.state?.value = TextFieldValue("")
        submitEnable?.value = isAllInputsValid()
    }

    /**
     * Passes the current new-password text so the comparison always uses the latest value.
     */
    val confirmPswOnTextChanged: (TextFieldValue) -> Unit = { value: TextFieldValue ->
        confirmPswSetAndCheck(value, newPswValue?.state?.value)
    }

    fun newPasswordIsError(): Boolean {
        return if (newPswValue?.isError?.value == true) true else false
    }

    fun confirmPasswordIsError(): Boolean {
        return if (confirmPswValue?.isError?.value == true) true else false
    }

    fun getNewPasswordText(): TextFieldValue {
        return newPswValue?.state?.value ?: emptyTextField
    }

    fun getConfirmPasswordText(): TextFieldValue {
        return confirmPswValue?.state?.value ?: emptyTextField
    }

    /**
     * The old-password flag counts only when withOldPsw is set. Right after Initialize the new and
     * confirm flags are true, so this returns false until both have been edited into a valid
     * state.
     */
    fun isAllInputsValid(): Boolean {
        if (newPswValue?.isError?.value == true) return false
        if (withOldPsw && oldPswValue?.isError?.value == true) return false
        if (confirmPswValue?.isError?.value == true) return false

        return true
    }

    fun confirmPswSetAndCheck(value: TextFieldValue, newValue: TextFieldValue?) {
        confirmPswValue?.state?.value = value

        when {
            // The length check runs first, so a 65-character confirm text reports the max-length
            // message even if it matches the new password.
            value.annotatedString.text.length > 64 -> {
                confirmPswValue?.isError?.value = true
                confirmPswValue?.errorMsg = maxLengthErrorString
            }

            // Compares only the text, not selection or composition.
            newValue != null && newValue.annotatedString.text != value.annotatedString.text -> {
                confirmPswValue?.isError?.value = true
                confirmPswValue?.errorMsg = confirmPasswordErrorString
            }

            else -> {
                confirmPswValue?.isError?.value = false
                confirmPswValue?.errorMsg = null
            }
        }
        // Recomputed on every path, including the error paths.
        submitEnable?.value = isAllInputsValid()
    }

    fun newPswSetAndCheck(value: TextFieldValue, confirmValue: TextFieldValue?) {
        newPswValue?.state?.value = value

        when {
            // Text longer than 64 characters skips the pattern and match checks, and the confirm
            // flag is left unchanged.
            value.annotatedString.text.length > 64 -> {
                newPswValue?.isError?.value = true
                newPswValue?.errorMsg = maxLengthErrorString
            }

            else -> {
                // matches() requires the whole text to fit the pattern, not just a substring of
                // it.
                if (!passMatcher.matcher(value.annotatedString.text).matches()) {
                    newPswValue?.isError?.value = true
                    newPswValue?.errorMsg = matchPasswordErrorString
                } else {
                    // After Initialize, confirmValue is not null. An untouched empty confirm field
                    // therefore mismatches any non-empty new password and gets flagged.
                    if (confirmValue != null && confirmValue.annotatedString.text != value.annotatedString.text) {
                        confirmPswValue?.isError?.value = true
                        confirmPswValue?.errorMsg = confirmPasswordErrorString

                        newPswValue?.isError?.value = false
                        newPswValue?.errorMsg = null
                    } else {
                        confirmPswValue?.isError?.value = false
                        confirmPswValue?.errorMsg = null

                        newPswValue?.isError?.value = false
                        newPswValue?.errorMsg = null
                    }
                }
            }
        }
        submitEnable?.value = isAllInputsValid()
    }

    fun oldPswSetAndCheck(value: TextFieldValue) {
        // Resets the error flag first and then sets it again, whether or not withOldPsw is set.
        oldPswValue?.isError?.value = false
        oldPswValue?.state?.value = value

        // Without an old-password field, the text is stored but submitEnable is not recomputed
        // here.
        if (withOldPsw) {
            if (value.annotatedString.text.isEmpty()) {
                oldPswValue?.isError?.value = true
                // An empty old password is an error that shows no message.
                oldPswValue?.errorMsg = null
            } else {
                oldPswValue?.isError?.value = false
                oldPswValue?.errorMsg = null
            }

            submitEnable?.value = isAllInputsValid()
        }
    }

    // Creates the remembered field states and error strings on the first composition only
    @Composable
    fun Initialize() {
        // The states are remembered only on the pass where all three fields are null. Later passes
        // skip this block and keep the existing references.
        if (oldPswValue == null && newPswValue == null && confirmPswValue == null) {
            val oldPasswordState = remember { mutableStateOf<TextFieldValue>(TextFieldValue("")) }

            val newPasswordState = remember { mutableStateOf<TextFieldValue>(TextFieldValue("")) }

            val confirmPasswordState = remember { mutableStateOf<TextFieldValue>(TextFieldValue("")) }
            // The old-password flag starts true only when that field is required.
            val isOldPasswordError = remember { mutableStateOf<Boolean>(withOldPsw) }
            val isNewPasswordError = remember { mutableStateOf<Boolean>(true) }
            val isConfirmPasswordError = remember { mutableStateOf<Boolean>(true) }

            submitEnable = remember { mutableStateOf(false) }

            oldPswValue = PswValue(isOldPasswordError, oldPasswordState)
            newPswValue = PswValue(isNewPasswordError, newPasswordState)
            confirmPswValue = PswValue(isConfirmPasswordError, confirmPasswordState)

            // The limit "64" is passed into the message to match the length checks above.
            maxLengthErrorString = LocalAppLocalizator.current.translateStringRes(R.string.password_max_length_error, "64")
            confirmPasswordErrorString = LocalAppLocalizator.current.engine.translateById(R.string.confirm_password_match_error)
            // The wording of the pattern-failure message depends on isStrongPasswordEnabled, while
            // passMatcher itself is set only from the constructor pattern.
            matchPasswordErrorString = if (isStrongPasswordEnabled) LocalAppLocalizator.current.engine.translateById(R.string.password_strict_error)
            else LocalAppLocalizator.current.engine.translateById(R.string.password_default_error)
        }
    }

    /**
     * isError and state are Compose state, so reads of them recompose. errorMsg is a plain field
     * that is read alongside isError.
     */
    data class PswValue(
        val isError: MutableState<Boolean>,
        val state: MutableState<TextFieldValue>,
        var errorMsg: String? = null
    )

    init {
        this.isStrongPasswordEnabled = isStrongPasswordEnabled
        this.withOldPsw = withOldPassword
        /**
         * The fallback pattern is used when the pattern argument is null or empty.
         */
        this.passMatcher = if (!pattern.isNullOrEmpty()) Pattern.compile(pattern) else
            Pattern.compile("^[a-zA-Z-0-9+@#\$_\\-&*!?.]+\$")
    }
}
