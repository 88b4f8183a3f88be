package com.tordanor.android.login_ui.presentation.mobile

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.login_core.LoginUseCase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MobileLoginViewModel(private val useCase: LoginUseCase) : MobileBaseViewModel() {

    private val _loginState = mutableStateOf<LoginDomainState>(LoginDomainState.Default)
    val loginState: MutableState<LoginDomainState> = _loginState

    fun loginProcess(
        context: Context,
        organizationId: String,
        pid: String? = null,
        username: String? = null,
        password: String? = null,
        linkCode: String? = null
    ) {
        var error: String? = null
        // Set before validation, so the organization ID is stored even when the check below fails.
        AppConfigProvider.config.setOrganizationID(organizationId)

        // Which fields are checked depends on the use case's current login state, not on which
        // arguments were passed.
        if (useCase.loginModel.loginDomainState is LoginDomainState.PROVIDER) {
            if (pid.isNullOrBlank()) {
                error =
                    context.resources.getString(R.string.login_not_valid_pid_message)
            } else if (MagicDevicesUtilsProvider.utils.isPidInBlackList(pid)) {
                error = context.resources.getString(R.string.pid_in_black_list_error)
                // The PID is passed as the format argument of the blacklist message.
                error = String.format(error, pid)
            }
        } else {
            // Only the first failed check sets the error, so a missing username hides a missing
            // password.
            if (username.isNullOrBlank() && useCase.loginModel.loginDomainState is LoginDomainState.CredentialUsPsw) {
                error =
                    context.resources.getString(R.string.login_not_valid_username_message)
            } else if (password.isNullOrBlank() && useCase.loginModel.loginDomainState is LoginDomainState.CredentialUsPsw) {
                error =
                    context.resources.getString(R.string.login_not_valid_password_message)
            } else if (linkCode.isNullOrBlank() && useCase.loginModel.loginDomainState is LoginDomainState.CredentialLink) {
                error = context.resources.getString(R.string.login_not_valid_linkcode_message)
            }
        }
        // Sent even when an error was found; the error travels with the inputs to the use case.
        onAction(
            LoginAction.OnLoginAction(
                pid,
                username,
                password,
                linkCode,
                null,
                error,
                null,
                false
            )
        )
    }

    fun onAction(action: Action) {
        useCase.onAction(action = action)
    }

    override fun onCreateLogic() {
        // Guard keeps repeated calls from starting a second collector or resending the initial
        // action.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch {
                useCase.loginDomainState.collectLatest {
                    // A null domain state is shown as Default, so the UI state is never null.
                    val newState = it ?: LoginDomainState.Default
                    _loginState.value = newState
                }
            }

            onAction(LoginAction.InitialAction(null, false))
        }
    }
}
