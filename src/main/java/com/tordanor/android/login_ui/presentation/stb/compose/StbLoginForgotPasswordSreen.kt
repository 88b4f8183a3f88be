/*
 * Drives the set-top-box forgot-password flow by choosing one of three sub-screens from a
 * ForgotPasswordState: reset request, account verification or password change. The incoming
 * LoginDomainState.ForgotPassword seeds three local state holders, and a LaunchedEffect copies its
 * values in again whenever a new state object arrives, so the sub-screen follows the domain state.
 * User input goes straight to onActionFunc, and the verify screen also gets a local callback that
 * re-reads the step and error from the current state. Entering the reset or change step blanks the
 * matching keyboard fields.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import kotlin.reflect.KFunction1

@Composable
fun StbLoginForgotPasswordScreen(onActionFunc: KFunction1<LoginAction, Unit>, state: LoginDomainState.ForgotPassword) {
    var forgotState by remember { mutableStateOf(state.passwordState) }
    var errorState by remember { mutableStateOf(state.loginStateErrorBlock) }
    // Kept apart from errorState so the sub-screens get the internal error directly. The restore
    // callback below does not touch it.
    var internalErrorState by remember { mutableStateOf(state.loginStateErrorBlock?.internalError) }

    // The language button is shown only while there is no error block.
    LocalStbLanguageController.current.updateLanguageButtonVisibility(errorState == null)
    val keyboardController = LocalStbKeyboardController.current

    LaunchedEffect(state) {
        forgotState = state.passwordState
        errorState = state.loginStateErrorBlock
        internalErrorState = state.loginStateErrorBlock?.internalError
    }

    // Restores the forgot-password flow state from the domain state
    val onAction = remember(state) {
        {
            forgotState = state.passwordState
            errorState = state.loginStateErrorBlock
        }
    }
    when (forgotState) {
        is ForgotPasswordState.Begin -> {
            keyboardController.updateFieldData("", KeyboardFieldType.Email)
            StbLoginResetPasswordScreen(
                errorState,
                internalErrorState,
                onActionFunc
            )
        }
        is ForgotPasswordState.Verify -> {
            StbLoginVerifyAccountScreen(
                errorState,
                internalErrorState,
                forgotState,
                onActionFunc,
                onAction
            )
        }
        is ForgotPasswordState.ChangePassword -> {
            LaunchedEffect(Unit) {
                keyboardController.updateFieldData("", KeyboardFieldType.Password)
                keyboardController.updateFieldData("", KeyboardFieldType.ConfirmPassword)
            }
            // The explicit cast is needed because a delegated var cannot be smart-cast by the when
            // branch.
            StbLoginChangePasswordScreen(
                onActionFunc,
                errorState,
                (forgotState as ForgotPasswordState.ChangePassword).registerData
            )
        }
    }
}
