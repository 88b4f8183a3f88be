/*
 * Handles a back press on the set-top login screen. classId picks the LoginScreenUiState variant
 * the state is cast to: 0 for pin code, 1 for QR, any other value for provider. That variant's
 * back flag then chooses between sending LoginAction.BackAction to the view model and calling the
 * outer onBack.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel

class StbLoginBackClick(
    val state: LoginScreenUiState,
    val model: StbLoginViewModel,
    val onBack: () -> Unit,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                // The cast throws ClassCastException if the state holds another variant, so
                // classId must match the screen the state describes.
                if ((state as LoginScreenUiState.LoginByPinCode).state.isBackButtonEnable) {
                    model.onAction(LoginAction.BackAction)
                } else {
                    onBack.invoke()
                }
            }

            1 -> {
                if ((state as LoginScreenUiState.LoginByQr).state.showBackButton) {
                    model.onAction(LoginAction.BackAction)
                } else {
                    onBack.invoke()
                }
            }

            else -> {
                if ((state as LoginScreenUiState.Provider).state.showBackButton) {
                    model.onAction(LoginAction.BackAction)
                } else {
                    onBack.invoke()
                }
            }
        }
    }
}
