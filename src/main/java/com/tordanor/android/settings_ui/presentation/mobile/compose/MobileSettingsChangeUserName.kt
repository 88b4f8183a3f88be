/*
 * Draws the username change form and checks a new name before it is sent. The composable keeps the
 * field text, the shown error text and two error flags in remembered state, turns a server error
 * in model.changeUsername into a localized message, and hands all of it to
 * MobileSettingsChangeUserNameContent. A tap runs isValidUsrNameText, which writes the error text
 * and returns whether the name may go; only then is the trimmed name sent as
 * SettingsAction.OnChangeUsername.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.text.input.TextFieldValue
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.SettingsError
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getBottomBarPadding
import java.util.regex.Matcher
import java.util.regex.Pattern

@Composable
fun MobileSettingsChangeUsername(model: SettingsUiModel, onAction: (SettingsAction) -> Unit, changeScreen: (SettingsDomainState) -> Unit) {
    val changeScreenLocal = remember(changeScreen) { { changeScreen(SettingsDomainState.AccountInfoScreen()) } }
    val username = remember { mutableStateOf(TextFieldValue("")) }
    // Starts as true and is set true again after a server error or a failed check; only a passing
    // check sets it to false.
    val errorLegalInfo = remember { mutableStateOf(true) }
    val errorTest = remember { mutableStateOf<String?>(null) }
    val usernameEmptyError = remember { mutableStateOf(false) }
    val navigationBarHeight = getBottomBarPadding()
    val mobileLocalizator = LocalAppLocalizator.current
    val usernamePatternError = mobileLocalizator.engine.translateById(R.string.symbols_error)
    val usernameLengthError = mobileLocalizator.engine.translateById(R.string.username_max_length_error)
    val usernameEmptyErrorText = mobileLocalizator.engine.translateById(R.string.login_not_valid_username_message)
    // The maximum name length in characters, read from an integer resource and applied to the
    // trimmed name.
    val usernameLength = LocalResources.current.getInteger(R.integer.max_def_length)

    (model.changeUsername?.second as SettingsError?)?.internalError?.let { internalError ->
        errorLegalInfo.value = true
        // Runs on every composition while the model holds a server error. A non-unique name gets
        // its own message, and any other internal error gets the generic one.
        when (internalError) {
            InternalErrorResult.SUBSCRIBER_USERNAME_NOT_UNIQUE -> {
                errorTest.value = localizator(R.string.username_unique_error)
            }

            else -> {
                errorTest.value = localizator(R.string.something_went_wrong_and_call_error)
            }
        }
    }

    // Remembered per limit, messages and onAction. errorTest and errorLegalInfo are remembered
    // holders, so the lambda keeps writing to the same ones.
    val changeUsernameClick = remember(usernameLength, usernameLengthError, usernamePatternError, usernameEmptyErrorText, onAction) {
        { usernameValue: String ->
            val isValid = isValidUsrNameText(usernameValue, usernameLength, usernameLengthError, usernamePatternError, usernameEmptyErrorText, errorTest)
            errorLegalInfo.value = !isValid
            if (isValid) {
                onAction(SettingsAction.OnChangeUsername(ChangeUsernameDto(usernameValue.trim())))
            }
        }
    }

    val isPortrait = isPortrait()
    MobileScreenColumnLayout(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .imePadding(),
    ) {
        MobileSettingsChangeUserNameContent(changeScreenLocal, username, changeUsernameClick, usernameLength, usernameLengthError, usernamePatternError, usernameEmptyErrorText, errorLegalInfo, errorTest, navigationBarHeight, isPortrait, usernameEmptyError, Modifier
            .width(getAppDimens().value278dp)
            .height(getAppDimens().value48dp),
        )(this)
    }
}

/**
 * Checks a name after trimming and writes the matching message into errorMessage, or null when it
 * passes. The order matters: empty is caught first, then length, then characters, so an over-long
 * name with bad symbols reports only the length. With a limit of 20, "  bob  " trims to "bob" and
 * passes, "   " trims to empty and gets the empty message, and "bob@home" fits the length but
 * fails the pattern because @ is not in the allowed set.
 */
fun isValidUsrNameText(value: String, usernameLength: Int, usernameLengthError: String, usernamePatternError: String, usernameEmptyError: String, errorMessage: MutableState<String?>): Boolean {
    val trimmedValue = value.trim()
    // Allows letters, digits, whitespace and a few symbols across the whole string; the pattern is
    // compiled anew on each call.
    val pattern: Pattern = Pattern.compile("^[a-zA-Z-0-9+#\$_\\-&*!?.\\s]+$")

    if (trimmedValue.isNotEmpty()) {
        if (trimmedValue.length > usernameLength) {
            errorMessage.value = usernameLengthError
            return false
        }
        val matcher: Matcher = pattern.matcher(trimmedValue)
        if (matcher.matches()) {
            errorMessage.value = null
            return true
        } else {
            errorMessage.value = usernamePatternError
            return false
        }
    } else {
        errorMessage.value = usernameEmptyError
        return false
    }
}
