/*
 * Lays out the reset-password step as one column: a title, a prompt, the e-mail field and the
 * submit button, separated by fixed app dimensions. The caller owns loginInput,
 * isEmailFormatNotCorrect and isSubmitEnabled. This composable only reads their values, so it
 * recomposes whenever the caller changes them. It passes two of those states, together with
 * onAction, on to the submit button's click handler.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.LoginInputComponent
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsAboutScreenLambda0
import kotlin.reflect.KFunction1

/**
 * The forgot-password form of StbLoginResetPasswordScreen: the e-mail field, which opens the keyboard on a
 * D-pad click, and the submit button, which sends the e-mail while submit is enabled.
 */
@Composable
fun StbLoginResetPasswordScreenWrapper(
    loginState: LoginStateErrorBlock?,
    emailInputRequester: FocusRequester,
    submitCodeBtnRequester: FocusRequester,
    onAction: KFunction1<LoginAction, Unit>,
    loginInput: MutableState<String>,
    isEmailFormatNotCorrect: MutableState<Boolean>,
    onTextClicked: () -> Unit,
    isSubmitEnabled: MutableState<Boolean>,
) {
    // Every label below is translated through this engine by resource id.
    val localizator = LocalAppLocalizator.current.engine
    // The start padding gives every child the same left inset. The vertical gaps come only from
    // the Spacers between the children.
    Column(Modifier.fillMaxSize().padding(start = getAppDimens().value168dp)) {
        Spacer(Modifier.size(getAppDimens().value223dp))
        StbTextTitle0_1Bold(text = localizator.translateById(R.string.reset_password), color = getAppColors().textAndIcons.primary)
        Spacer(Modifier.size(getAppDimens().value48dp))
        // The prompt uses the secondary colour, so it reads as weaker than the primary-coloured
        // title above it.
        StbTextTitle3Bold(text = localizator.translateById(R.string.email_to_reset), color = getAppColors().textAndIcons.secondary)
        Spacer(Modifier.size(getAppDimens().value8dp))
        // While loginInput is empty, the translated placeholder is passed as the value. onClick
        // calls onTextClicked only when the component hands it an empty value, and onLongClick is
        // null.
        LoginInputComponent(
            isError = isEmailFormatNotCorrect.value,
            errorText = localizator.translateById(R.string.email_invalid_error),
            value = loginInput.value.ifEmpty { localizator.translateById(R.string.email_placeholder) },
            onClick = { if (it.isEmpty()) onTextClicked() },
            onLongClick = null,
            focusRequester = emailInputRequester,
        )
        Spacer(Modifier.size(getAppDimens().value56dp))
        // isSubmitEnabled is read on each recomposition to set enabled. The click handler gets
        // onAction, the same isSubmitEnabled and loginInput states, and the id 2.
        StbCommonButton(
            enabled = isSubmitEnabled.value,
            textRes = R.string.submit,
            width = getAppDimens().value500dp,
            focusRequester = submitCodeBtnRequester,
            onClick = StbSettingsAboutScreenLambda0(onAction, isSubmitEnabled, loginInput, 2),
        )
    }
}
