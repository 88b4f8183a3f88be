/*
 * Drives the mobile login screen by checking what the user typed against the use case's current
 * login step and passing every user event to the LoginUseCase as an action. The use case's state
 * flow is copied into a Compose state that the screen reads, so the screen changes only when the
 * use case emits a new state. onCreateLogic has to run first, because it starts that copying and
 * sends the initial action.
 */
package com.tordanor.android.login_ui.presentation.mobile

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedProfileDialogDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.login_core.LoginUseCase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MobileLoginViewModel(val useCase: LoginUseCase) : MobileBaseViewModel() {

    private val _loginState = mutableStateOf<LoginDomainState>(LoginDomainState.Default)
    /**
     * Exposes the same state object as the private field, typed as MutableState.
     */
    val loginState: MutableState<LoginDomainState> = _loginState

    fun loginProcess(
        context: Context,
        organizationId: String,
        pid: String? = null,
        username: String? = null,
        password: String? = null,
        linkCode: String? = null
    ) {
        // Stays null when the input passes the checks for the current step.
        var error: String? = null
        // The organization id is stored before any check, so it is set even when the input is
        // rejected.
        AppConfigProvider.config.setOrganizationID(organizationId)

        // The provider step checks only the pid; the username, password and link-code checks run
        // only in the other branch.
        if (useCase.loginModel.loginDomainState is LoginDomainState.PROVIDER) {
            if (pid.isNullOrBlank()) {
                error =
                    context.resources.getString(R.string.login_not_valid_pid_message)
            } else if (MagicDevicesUtilsProvider.utils.isPidInBlackList(pid)) {
                error = context.resources.getString(R.string.pid_in_black_list_error)
                // The message text is used as a format pattern with the pid as its argument.
                error = String.format(error, pid)
            }
        } else {
            // Each check applies only in its own step, and only the first failing check sets the
            // message: with CredentialUsPsw and both username and password blank, only the
            // username message is sent.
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
        // The action is sent whether or not a check failed, and the error travels inside it; the
        // two nulls and the false are passed unchanged on every call.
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

    /**
     * Back from the shown step. The use case picks the step before it from its own current state,
     * which the shown one mirrors.
     */
    fun forceMoveBackWithState(currentFlowState: LoginDomainState? = null) {
        onAction(LoginAction.BackAction)
    }

    /**
     * A creation card of the profile list. While the list holds a locked profile, the
     * locked-profile dialog asks first and its confirmation opens the creation.
     */
    fun onEditProfile(isKids: Boolean, profileState: LoginDomainState.ChooseProfile, dialogManager: DialogManager) {
        // The new profile has only its kids flag set from the card.
        val profile = Profile(kidsProfile = isKids)
        // Wrapped in a lambda so the dialog can run it later on confirmation instead of it running
        // now.
        val open = { onAction(LoginAction.SelectCreateProfileStateAction(profile)) }
        if (profileState.profilesUiData.profiles.any { it.locked }) {
            dialogManager.updateDialogDto(LockedProfileDialogDto(null, open))
        } else {
            open()
        }
    }

    /**
     * A locked regular profile asks through the locked-profile dialog while kids profiles exist. A
     * kids profile without a type has its type chosen first.
     */
    fun onProfileClicked(profile: Profile, profileState: LoginDomainState.ChooseProfile, dialogManager: DialogManager) {
        // For example, a locked regular profile in a list that also holds a kids profile opens the
        // dialog; the same profile in a list with no kids profiles is chosen at once.
        if (!profile.kidsProfile && profile.locked && profileState.profilesUiData.profiles.any { it.kidsProfile }) {
            dialogManager.updateDialogDto(
                LockedProfileDialogDto(profile) { onAction(LoginAction.OnChooseProfileAction(profile)) },
            )
        } else if (profile.kidsProfile && profile.kidsProfileTypeId == null) {
            onAction(LoginAction.SelectChooseKidsProfileTypeState(profile))
        } else {
            onAction(LoginAction.OnChooseProfileAction(profile))
        }
    }

    /**
     * A profile that already has an id is updated in place; a new one goes on with the chosen type.
     */
    fun onSelectKidsProfileType(profile: Profile, kidsProfileType: KidsProfileType) {
        // A copy, so the profile passed in keeps its old type and can be sent next to the updated
        // one.
        val typed = profile.copy(kidsProfileTypeId = kidsProfileType.id)
        if (profile.id != null) {
            onAction(LoginAction.UpdateProfileTypeAction(profile, typed))
        } else {
            onAction(LoginAction.SelectKidsProfileTypeAction(typed))
        }
    }

    /**
     * Every public handler sends its action through here to the use case.
     */
    fun onAction(action: Action) {
        useCase.onAction(action = action)
    }

    /** The sign-in form's forgot-password link calls this with no arguments (KFunction.call). */
    fun onForgotPassword() {
        onAction(LoginAction.ForgotPasswordAction(ForgotPassword.SelectBeginStateAction))
    }

    override fun onCreateLogic() {
        // The flag stops a second call from starting another collector or sending the initial
        // action again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch {
                // collectLatest drops work on an older value when a newer one arrives; a null
                // state is shown as Default.
                useCase.loginDomainState.collectLatest {
                    val newState = it ?: LoginDomainState.Default
                    _loginState.value = newState
                }
            }

            onAction(LoginAction.InitialAction(null, false))
        }
    }
}
