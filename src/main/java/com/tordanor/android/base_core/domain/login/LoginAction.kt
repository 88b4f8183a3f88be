/*
 * Defines the closed set of login-flow actions, each a BaseAction subtype. Events with no data are
 * singleton objects, and events that carry input are data classes, so two actions with equal
 * fields compare equal.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BasePresenter
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile

/**
 * Because the class is sealed, a when over LoginAction can be exhaustive without an else branch,
 * so adding a subclass makes every such when handle it.
 */
sealed class LoginAction : BaseAction() {
    data class InitialAction(val presenter: BasePresenter?, val isNeedClear: Boolean) :
        LoginAction()

    /**
     * Only validationErrorMessage and isGuestMode have no default, so every construction must pass
     * both; data-class equality and toString cover all ten fields, password included.
     */
    data class OnLoginAction(
        val pid: String? = null,
        val userName: String? = null,
        val password: String? = null,
        val linkCode: String? = null,
        val securityCode: String? = null,
        val validationErrorMessage: String?,
        val accessToken: String? = null,
        val isGuestMode: Boolean,
        val trueIdAccessToken: String? = null,
        val loginMethod: String? = null,
    ) : LoginAction()

    /**
     * Object actions have no payload and one instance each, so matching them is an identity check.
     */
    object OnSpamBlockFinished : LoginAction()

    object LogOutAction : LoginAction()
    object BackAction : LoginAction()

    object SelectLincCodeStateAction : LoginAction()
    object SelectCredentialsTypeStateAction : LoginAction()
    data class SelectLanguageStateAction(val backState: LoginDomainState) : LoginAction()

    data class SelectUswPasStateAction(val subState: CredentialUsPswSubState? = null) : LoginAction()
    data class SelectCreateProfileStateAction(val profile: Profile) : LoginAction()
    data class SelectChooseKidsProfileTypeState(val profile: Profile) : LoginAction()

    data class SelectKidsProfileTypeAction(val profile: Profile) : LoginAction()
    /**
     * Carries both the old and the new Profile, so the old value travels with the request.
     */
    data class UpdateProfileTypeAction(val oldProfile: Profile, val newProfile: Profile) : LoginAction()

    data class OnCreateProfileAction(val profile: Profile) : LoginAction()
    data class OnChooseProfileAction(val profile: Profile) : LoginAction()
    data class SendSecurityCodeAction(val code: String?) : LoginAction()
    data class ForgotPasswordAction(val forgotPassword: ForgotPassword) : LoginAction()
    data class ChangeStateAction(val state: LoginDomainState) : LoginAction()
    data class ChangeLanguageAction(val language: String, val prevState: LoginDomainState?) : LoginAction()
    /**
     * backTo defaults to null when only the item is given.
     */
    data class UpdateModelAction(val item: NavigationItems, val backTo: NavigationItems? = null) : LoginAction()

    /**
     * isForced defaults to false, so RefreshQRCodeAction() and RefreshQRCodeAction(true) are
     * different, unequal actions.
     */
    data class RefreshQRCodeAction(val isForced: Boolean = false) : LoginAction()
    data class InAppRegistrationAction(val inAppRegistrationAction: InAppRegistration, val subState: InAppRegistrationSubState? = null) : LoginAction()

    /**
     * Each of the three phone-number actions carries the number and a LoginDomainState; smsCode
     * and id may be null.
     */
    data class LoginViaPhoneNumberAction(val phoneNumber: String, val smsCode: String?, val id: String?, val state: LoginDomainState) : LoginAction()
    data class RequestNewCodeForLoginViaPhoneNumber(val phoneNumber: String, val id: String?, val state: LoginDomainState) : LoginAction()
    data class InitLoginViaPhoneNumberAction(val phoneNumber: String, val state: LoginDomainState) : LoginAction()

    object GenerateQRCodeStateAction : LoginAction()
    object StartQRCodeAwaitingAction : LoginAction()
    object CancelQRCodeAwaitingAction : LoginAction()
    object InitTrueVisionLoginAction : LoginAction()
    object UpdateToaAction : LoginAction()
    object AcceptToaAction : LoginAction()
    object OnLoginByHorecaClick : LoginAction()
}
