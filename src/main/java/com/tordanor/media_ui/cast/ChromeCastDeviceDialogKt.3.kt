/*
 * Shows the mobile change-password form and keeps all of its state, from field text to per-field
 * and server error messages. Each piece of state is a remembered MutableState. The same objects go
 * to the submit action, which can write the empty flags and field errors, and to a stateless
 * overload that draws them and reports edits. A new model.changePassword result is turned into one
 * localized message in error. Editing any field clears its own message, the server message and the
 * success flag.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.epg_ui.presentation.bottomBarPadding
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsChangePasswordOnBack
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsChangePasswordOnSubmit
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.utils.device.passMatcher

// Mobile form for changing the subscriber password: holds the form state,
// maps server errors to messages and builds the submit action.
@Composable
internal fun MobileSettingsChangePassword(
    model: SettingsUiModel,
    onAction: (Nothing) -> Unit,
    changeScreen: (Nothing) -> Unit,
) {
    // Remembered with changeScreen as key, so a new back handler is built only when the navigation
    // callback changes.
    val onBack = remember(changeScreen) { MobileSettingsChangePasswordOnBack(changeScreen) }

    val manager = LocalFocusManager.current

    val oldPassword = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val repeatPassword = remember { mutableStateOf("") }

    // These flags start as true, so every field counts as empty and the submit button starts
    // disabled.
    val isOldPasswordEmptyError = remember { mutableStateOf(true) }
    val isPasswordEmptyError = remember { mutableStateOf(true) }
    val isRepeatPasswordEmptyError = remember { mutableStateOf(true) }

    // Per-field messages, which start as null. The submit action fills them and an edit to that
    // field sets them back to null.
    val oldPasswordError = remember { mutableStateOf<String?>(null) }
    val passwordError = remember { mutableStateOf<String?>(null) }
    val repeatPasswordError = remember { mutableStateOf<String?>(null) }

    // Message for a server-side failure, shown apart from the per-field messages.
    val error = remember { mutableStateOf<String?>(null) }

    // Computed once, and false at first because all three flags start as true. After that it
    // changes only when the child calls isChangePasswordEndActive.
    val isChangePasswordActive =
        remember { mutableStateOf(isAllInputsValid(isPasswordEmptyError, isOldPasswordEmptyError, isRepeatPasswordEmptyError)) }

    val isSuccess = remember { mutableStateOf(false) }

    // A pair whose second part carries the server's internalError. A null pair or a null error
    // leaves the current message as it is.
    val passwordChange = model.changePassword
    // This runs once per new model.changePassword value, so editing a field can clear the error
    // until the next server result arrives.
    val localisationHour = LocalContext.current.resources
    LaunchedEffect(passwordChange) {
    if (passwordChange?.second?.internalError != null) {
        // Each known password error gets its own string. Any other non-null error falls to the
        // generic message in the else branch.
        when (passwordChange.second?.internalError) {
            InternalErrorResult.SUBSCRIBER_PASSWORD_IS_INVALID -> error.value = localisationHour.localizator(R.string.symbols_error)
            InternalErrorResult.SUBSCRIBER_PASSWORD_IS_WRONG -> error.value = localisationHour.localizator(R.string.change_password_old_invalid_error)
            InternalErrorResult.SUBSCRIBER_PASSWORD_OLD_NEW_ARE_EQUAL -> error.value = localisationHour.localizator(R.string.change_password_new_old_equal_error)
            InternalErrorResult.SUBSCRIBER_PASSWORD_IS_REQUIRED -> error.value = localisationHour.localizator(R.string.error_WG0078)
            InternalErrorResult.SUBSCRIBER_PASSWORD_IS_TOO_LONG -> error.value = localisationHour.localizator(R.string.password_max_length_error)
            // The minimum length "6" is passed as the format argument of the message.
            InternalErrorResult.SUBSCRIBER_PASSWORD_IS_TOO_SHORT -> error.value = localisationHour.localizator(R.string.password_min_length_error, "6")
            else -> error.value = localisationHour.localizator(R.string.something_went_wrong_and_call_error)
        }
    }
    }

    // Read through the localizator on each composition. The same symbols message goes to both the
    // submit action and the child form.
    val symbolsError: String = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error)
    val passValidation = passMatcher
    val confirmPasswordMatchError: String = LocalAppLocalizator.current.translateStringRes(R.string.confirm_password_match_error)

    // Not remembered, so it is rebuilt on each recomposition. It holds the same MutableState
    // objects as the UI, so the flags and messages it sets show up on the next frame.
    val onSubmit = MobileSettingsChangePasswordOnSubmit(
        isOldPasswordEmptyError = isOldPasswordEmptyError,
        passMatcher = passValidation,
        symbolsError = symbolsError,
        oldPasswordError = oldPasswordError,
        isPasswordEmptyError = isPasswordEmptyError,
        passwordError = passwordError,
        isRepeatPasswordEmptyError = isRepeatPasswordEmptyError,
        repeatPasswordError = repeatPasswordError,
        confirmPasswordMatchError = confirmPasswordMatchError,
        onAction = onAction
    )

    val paddingBottom = bottomBarPadding
    val isVerticalOrientation = isPortrait
    val buttonModifier = Modifier.width(appDimens.value278dp).height(appDimens.value48dp)

    // The scroll and IME padding let the fields and button be reached while the soft keyboard is
    // open.
    MobileScreenColumnLayout(modifier = Modifier.verticalScroll(rememberScrollState()).imePadding()) {
        // Calls the stateless overload with the same name, passing current values and callbacks
        // that write back into the states above.
        MobileSettingsChangePassword(
            pasOnBack = onBack,
            oldPassword = oldPassword.value,
            isOldPasswordEmptyError = isOldPasswordEmptyError.value,
            oldPasswordError = oldPasswordError.value,
            onOldPasswordChange = {
                oldPassword.value = it
                oldPasswordError.value = null
                error.value = null
                isSuccess.value = false
            },
            password = password.value,
            isPasswordEmptyError = isPasswordEmptyError.value,
            passwordError = passwordError.value,
            onPasswordChange = {
                password.value = it
                passwordError.value = null
                error.value = null
                isSuccess.value = false
                if (repeatPassword.value.isEmpty()) repeatPasswordError.value = null
            },
            repeatPassword = repeatPassword.value,
            isRepeatPasswordEmptyError = isRepeatPasswordEmptyError.value,
            repeatPasswordError = repeatPasswordError.value,
            onRepeatPasswordChange = {
                repeatPassword.value = it
                repeatPasswordError.value = null
                error.value = null
                isSuccess.value = false
            },
            error = error.value,
            isChangePasswordActive = isChangePasswordActive.value,
            isSuccess = isSuccess.value,
            paddingValues = paddingBottom,
            isPortrait = isVerticalOrientation,
            manager = manager,
            passMatcher = passValidation,
            symbolsError = symbolsError,
            isChangePasswordEndActive = {
                isChangePasswordActive.value = isAllInputsValid(isPasswordEmptyError, isOldPasswordEmptyError, isRepeatPasswordEmptyError)
            },
            onSubmit = onSubmit,
            btnModifier = buttonModifier
        )
    }
}

/**
 * Returns true only when all three flags are false. For example, if only the repeat flag is still
 * true, the result is false and the button stays disabled.
 */
private fun isAllInputsValid(
    isOldPasswordEmptyError: MutableState<Boolean>,
    isPasswordEmptyError: MutableState<Boolean>,
    isRepeatPasswordEmptyError: MutableState<Boolean>
): Boolean {
    return !isOldPasswordEmptyError.value && !isPasswordEmptyError.value && !isRepeatPasswordEmptyError.value
}
