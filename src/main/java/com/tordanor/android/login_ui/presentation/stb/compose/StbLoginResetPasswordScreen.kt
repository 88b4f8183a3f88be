/*
 * Shows the set-top-box password reset step, crossfading over 150 ms between an error block (when
 * a login error state is passed in) and the e-mail entry form. The e-mail text is held by the
 * shared on-screen keyboard controller. When the keyboard hides, an effect copies that text into
 * local state, checks it against a loose address pattern and recomputes whether submit is allowed.
 * Focus then moves to the submit button or back to the e-mail field. Remote keys first dismiss the
 * error block, then send a back action.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbLoginErrorComponentNew
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlinx.coroutines.android.awaitFrame
import java.util.regex.Pattern
import kotlin.reflect.KFunction1

@Composable
fun StbLoginResetPasswordScreen(loginState: LoginStateErrorBlock?, loginResult: InternalErrorResult?, onActionFunc: KFunction1<LoginAction, Unit>) {
    val loginInput = remember { mutableStateOf("") }
    val keyboardController: StbKeyboardController = LocalStbKeyboardController.current

    val isLoginErrorBlock = remember {
        // The error block starts shown only if a state was passed. Because remember has no keys, a
        // later change to loginState does not reopen it.
        mutableStateOf(loginState != null)
    }

    val modifier =
        Modifier.fillMaxSize().remoteInputHandler {
            // While the error block is shown, a remote key only dismisses it and returns false;
            // otherwise it goes back to the login step and returns true.
            if (!isLoginErrorBlock.value) {
                onActionFunc(LoginAction.BackAction)
                true
            } else {
                isLoginErrorBlock.value = false
                false
            }
        }

    val isKeyboardVisible = remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }
    val patternEmail = remember { Pattern.compile(".+@.+\\..+$") }
    val isEmailFormatNotCorrect = remember { mutableStateOf(false) }

    val isAlwaysDisableSubmit = remember {
        // When the reset-limit result is passed, submit stays disabled for the life of this
        // composition, whatever is typed.
        mutableStateOf(loginResult == InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED)
    }
    // This is computed once at creation; with empty input it starts false and is only refreshed
    // inside the effect below.
    val isSubmitEnabled = remember { mutableStateOf(!isEmailFormatNotCorrect.value && loginInput.value.isNotEmpty() && !isAlwaysDisableSubmit.value) }
    val emailInputRequester = remember { FocusRequester() }
    val submitCodeBtnRequester = remember { FocusRequester() }
    // Remembering the lambda hands the error component the same instance on every recomposition.
    val onLoginErrorBlockAction = remember { { isLoginErrorBlock.value = false } }
    val onTextClicked = remember {
        {
            keyboardController.setupAndShowKeyboard(
                KeyboardType.FULL, KeyboardFieldType.Email, R.string.email, R.string.email_placeholder,
                additionalConfirmAction = { keyboardController.updateKeyboardVisibility() },
            )
        }
    }

    // Once the keyboard is hidden, validate the entered e-mail and move focus accordingly
    LaunchedEffect(isKeyboardVisible.value) {
        // The effect also runs on first composition while the keyboard is hidden, so any e-mail
        // already held by the controller is read and initial focus is chosen.
        if (!isKeyboardVisible.value) {
            loginInput.value = keyboardController.getDataByFieldType(KeyboardFieldType.Email)

            // Empty input is not flagged as badly formatted, so no format error shows before
            // typing; submit still stays off through the isNotEmpty check.
            isEmailFormatNotCorrect.value = loginInput.value.length > 0 && !patternEmail.matcher(loginInput.value).matches()
            isSubmitEnabled.value = !isEmailFormatNotCorrect.value && loginInput.value.isNotEmpty() && !isAlwaysDisableSubmit.value

            if (isSubmitEnabled.value) {
                // Waiting one frame lets the recomposition caused by the updated states run before
                // focus is requested.
                awaitFrame()
                submitCodeBtnRequester.saveRequest()
            } else {
                awaitFrame()
                emailInputRequester.saveRequest()
            }
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Crossfade(targetState = isLoginErrorBlock.value, animationSpec = tween(150), label = "") {
            screenState ->
            if (screenState) {
                // The non-null assertion relies on screenState being true only when loginState was
                // non-null at first composition.
                StbLoginErrorComponentNew(loginState!!, onLoginErrorBlockAction)
            } else {
                // The form gets the mutable states themselves, so its edits and the effect above
                // work on the same values.
                StbLoginResetPasswordScreenWrapper(
                    loginState = loginState,
                    emailInputRequester = emailInputRequester,
                    submitCodeBtnRequester = submitCodeBtnRequester,
                    onAction = onActionFunc,
                    loginInput = loginInput,
                    isEmailFormatNotCorrect = isEmailFormatNotCorrect,
                    onTextClicked = onTextClicked,
                    isSubmitEnabled = isSubmitEnabled,
                )
            }
        }
    }
}
