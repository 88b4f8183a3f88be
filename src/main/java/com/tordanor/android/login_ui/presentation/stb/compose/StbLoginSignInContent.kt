package com.tordanor.android.login_ui.presentation.stb.compose

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.LoginInputComponent
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlin.reflect.KFunction

/** The item of the sign-in screen that the remote's input goes to. */
enum class FocusItemSelector { KEYBOARD_LOGIN, KEYBOARD_PASSWORD, LOGIN_ERROR }

/** Remembers which sign-in item the remote's input goes to, and whether focus is to be taken again. */
object FocusReporter {
    var itemSelector: FocusItemSelector? = null
    var isFocusCatching: Boolean = false
}

/**
 * The TV sign-in form: the error with its try-again button while showError, else the username and
 * password fields and the sign-in button, which hands (username, password, organization ID) to
 * submitClick. Enter on a field opens the keyboard through its click action.
 */
@Composable
fun StbLoginSignInContent(
    showError: Boolean,
    errorBlock: LoginStateErrorBlock?,
    onActionFunc: KFunction<Unit>,
    backAction: () -> Unit,
    tryAgainAction: () -> Unit,
    emptyFocusRequester: FocusRequester,
    errorBtnFocusRequester: FocusRequester,
    usernameFocusRequester: FocusRequester,
    passwordFocusRequester: FocusRequester,
    isKeyboardVisible: Boolean,
    controller: StbKeyboardController,
    tempLogin: MutableState<String>,
    tempPassword: MutableState<String>,
    isEmailValid: MutableState<Boolean>,
    isPassValid: MutableState<Boolean>,
    onUsernameFieldClick: (IntSize) -> Unit,
    onPasswordFieldClick: (IntSize) -> Unit,
    submitClick: (String, String, String) -> Unit,
    context: Context,
) {
    val localizator = LocalAppLocalizator.current.engine
    val view = LocalView.current
    LaunchedEffect(showError) {
        FocusReporter.isFocusCatching = false
        // The open error's button takes the focus and the remote's input, so one Back closes the error.
        if (showError) FocusReporter.itemSelector = FocusItemSelector.LOGIN_ERROR
        (if (showError) errorBtnFocusRequester else usernameFocusRequester).requestFocus()
    }
    // Once the keyboard closes, the fields take its text, and focus comes back to the field it typed into, or
    // from a filled-in username on to the password.
    LaunchedEffect(isKeyboardVisible) {
        if (isKeyboardVisible || showError) return@LaunchedEffect
        tempLogin.value = controller.getDataByFieldType(KeyboardFieldType.Login)
        tempPassword.value = controller.getDataByFieldType(KeyboardFieldType.Password)
        when (FocusReporter.itemSelector) {
            FocusItemSelector.KEYBOARD_LOGIN -> (if (tempLogin.value.isEmpty()) usernameFocusRequester else passwordFocusRequester).requestFocus()
            FocusItemSelector.KEYBOARD_PASSWORD -> passwordFocusRequester.requestFocus()
            else -> {}
        }
        FocusReporter.itemSelector = null
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
        Column(
            modifier = Modifier.padding(start = appDimens.value168dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value16dp),
        ) {
            if (showError) {
                StbTextMegaLargeBold(
                    text = errorBlock?.errorMessage ?: localizator.translateById(R.string.try_again),
                    color = appColors.textAndIcons.primary,
                )
                StbCommonButton(
                    enabled = true,
                    textRes = R.string.try_again,
                    width = appDimens.value446dp,
                    focusRequester = errorBtnFocusRequester,
                    onClick = tryAgainAction,
                )
            } else {
                StbTextMegaLargeBold(text = localizator.translateById(R.string.sign_in), color = appColors.textAndIcons.primary)
                listOf(
                    Triple(tempLogin, usernameFocusRequester, onUsernameFieldClick),
                    Triple(tempPassword, passwordFocusRequester, onPasswordFieldClick),
                ).forEach { (text, requester, onClick) ->
                    // As the settings' Change password page does: the field's name stands in it while it is empty.
                    LoginInputComponent(
                        withPasswordMask = text === tempPassword && text.value.isNotEmpty(),
                        isError = false,
                        value = text.value.ifEmpty { localizator.translateById(if (text === tempPassword) R.string.password else R.string.username) },
                        onClick = { onClick(IntSize(view.width, view.height)) },
                        onLongClick = null,
                        focusRequester = requester,
                    )
                }
                StbCommonButton(
                    enabled = true,
                    textRes = R.string.sign_in,
                    width = appDimens.value446dp,
                    onClick = { submitClick(tempLogin.value, tempPassword.value, AppConfigProvider.config.organizationID ?: "") },
                )
                // As on the phone: unless the remote config hides it, the forgot-password entry opens that step.
                if (AppConfigProvider.config.isForgotEnable) {
                    StbCommonButton(
                        enabled = true,
                        textRes = R.string.forgot_password,
                        width = appDimens.value446dp,
                        onClick = { (onActionFunc as (LoginAction) -> Unit)(LoginAction.ForgotPasswordAction(ForgotPassword.SelectBeginStateAction)) },
                    )
                }
            }
        }
    }
}
