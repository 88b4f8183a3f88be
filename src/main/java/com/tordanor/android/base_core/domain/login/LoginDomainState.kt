/*
 * Models each step of the login flow as one subclass of a sealed class, so a `when` over it can be
 * exhaustive. Each state carries only the data its screen needs, and several keep an earlier state
 * so the flow can go back to it. All states share a mutable infoMessage and a navItem, which every
 * subclass leaves at NavigationItems.LOGIN.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement

/**
 * For subclasses that don't redeclare infoMessage, it sits outside the data-class constructor, so
 * equals, hashCode, toString and copy ignore it. The four subclasses that override it take it as a
 * constructor parameter, which makes it part of their equality and copies.
 */
sealed class LoginDomainState(
    open var infoMessage: InfoMessage<InfoMessageType>? = null,
    val navItem: NavigationItems = NavigationItems.LOGIN
) {
    /**
     * Wraps the state that was active before, so each wrap adds one level of nesting. REDIRECTING
     * and ChangeLanguage do the same, and ChangeLanguage also accepts null.
     */
    data class REQUEST(
        val previousState: LoginDomainState
    ) : LoginDomainState()

    data class REDIRECTING(
        val previousState: LoginDomainState
    ) : LoginDomainState()

    /**
     * The fields are var, so changing one after the object goes into a hashed collection changes
     * its hashCode. Other states with var fields behave the same way.
     */
    data class ERROR(
        var loginStateErrorBlock: LoginStateErrorBlock?,
        var announcement: AnnouncementList? = null
    ) : LoginDomainState()

    /**
     * A data object is a single shared instance, so an infoMessage set on it stays visible to
     * every later use of SUCCESS, as it does for the other data objects.
     */
    data object SUCCESS : LoginDomainState()
    data class CredentialUsPsw(
        var loginStateErrorBlock: LoginStateErrorBlock?,
        var isResetPasswordAvailable: Boolean,
        var showBackButton: Boolean,
        val isInAppEnable: Boolean = false,
        val credentialUsPswSubState: CredentialUsPswSubState? = null,
        val isSignUpButtonEnable: Boolean = true
    ) : LoginDomainState()

    /**
     * Only showBackButton and infoMessage must be given; qrData, the error block and the sign-up
     * link default to null.
     */
    data class CredentialsTypeSelection(
        val qrData: QRCodeDataDTO? = null,
        var loginStateErrorBlock: LoginStateErrorBlock? = null,
        var showBackButton: Boolean,
        val isInAppEnable: Boolean = false,
        override var infoMessage: InfoMessage<InfoMessageType>?,
        val signUpRedirectLink: String? = null
    ) : LoginDomainState(infoMessage)

    data class CredentialLink(
        var loginStateErrorBlock: LoginStateErrorBlock?,
        val isBackButtonEnable: Boolean
    ) : LoginDomainState()

    /**
     * Every field but loginStateErrorBlock defaults to null, so this state can be built with just
     * the error block.
     */
    data class SecurityCode(
        var loginStateErrorBlock: LoginStateErrorBlock?,
        var pid: String? = null,
        var psw: String? = null,
        var userName: String? = null,
        var lincCode: String? = null,
        val externalIp: String? = null,
        val accessToken: String? = null
    ) : LoginDomainState()

    data object ExternalLogin : LoginDomainState()

    data object ThemeSelect : LoginDomainState()

    data object ProfileSelect : LoginDomainState()

    data object Logout : LoginDomainState()

    data class LoginByQR(
        val qrData: QRCodeDataDTO?,
        var loginStateErrorBlock: LoginStateErrorBlock?
    ) : LoginDomainState()

    data class PROVIDER(
        var loginStateErrorBlock: LoginStateErrorBlock?,
        var showBackButton: Boolean
    ) : LoginDomainState()

    data object BEGIN : LoginDomainState()

    data object Default : LoginDomainState()

    data class InAppRegistrationState(
        val inAppState: InAppState,
        var loginStateErrorBlock: LoginStateErrorBlock?,
        var subscriber: Subscriber?,
        override var infoMessage: InfoMessage<InfoMessageType>?,
        val inAppRegistrationSubState: InAppRegistrationSubState?
    ) : LoginDomainState(infoMessage)

    data class ChangeLanguage(
        val previousState: LoginDomainState?
    ) : LoginDomainState()

    data class CreateProfile(
        val profile: Profile,
        var loginStateErrorBlock: LoginStateErrorBlock? = null
    ) : LoginDomainState()

    data class SignInMain(
        val redirectUrl: String
    ) : LoginDomainState()

    /**
     * Unlike the other wrapper states, the wrapped state here can't be null. Both timing values
     * may be null when they are not set.
     */
    data class VerifySmsCode(
        val phoneNumber: String,
        val id: String?,
        val codeTimeRetrieve: Long?,
        val spamTimeStart: Long?,
        var loginStateErrorBlock: LoginStateErrorBlock?,
        override var infoMessage: InfoMessage<InfoMessageType>?,
        val state: LoginDomainState
    ) : LoginDomainState(infoMessage)

    data class TOA(val toaAnnouncement: LoginAnnouncement?) : LoginDomainState()

    data class ChooseProfile(val profilesUiData: ProfilesUiData) : LoginDomainState()

    data class SelectAvatarState(
        val profile: Profile
    ) : LoginDomainState()

    data class SelectKidsProfileType(
        val kidsProfileTypes: List<KidsProfileType>,
        val profile: Profile
    ) : LoginDomainState()

    /**
     * passwordState holds the sub-step of the forgot-password screen and, like the error block,
     * can be replaced in place.
     */
    data class ForgotPassword(
        var loginStateErrorBlock: LoginStateErrorBlock?,
        var passwordState: ForgotPasswordState,
        override var infoMessage: InfoMessage<InfoMessageType>?
    ) : LoginDomainState(infoMessage)
}
