/*
 * Works out and applies the previous step of the login flow from the current LoginDomainState in
 * loginModel, the flags in AppConfigProvider.config and whether the device is a TV box. Each
 * branch ends in one of three ways: it sends a NavigateAction to masterBrain (guest mode), passes
 * a newly built or restored state to applyState, or hands off to a setup helper or
 * processEnvironment. The class-level profilesManagementData field is the only stored state read
 * here, and it decides whether kids-profile type selection is offered again. Registration and
 * credential states are rebuilt from shared preferences and repository values, not copied from the
 * state being left.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppRegistrationSubState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.utils.IsoUtils
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Takes the repository, system provider, master brain, login model and a shared flow of domain
 * states; within onBackToPreviousState that flow is hidden by a local of the same name.
 */
class LoginUseCase(
    private val repository: LoginRepositoryImpl,
    private val coreSystemProvider: SystemProviderImpl,
    private val masterBrain: MasterBrain,
    private val loginModel: LoginModel,
    private val loginDomainState: MutableSharedFlow<LoginDomainState>,
) : BaseUseCase {

    /**
     * Profile management data used when stepping back from profile screens; while it is null, the
     * kids-type count counts as 0 and those branches fall back to processEnvironment.
     */
    private var profilesManagementData: ProfileManagementData? = null

    // Moves the login flow one step back from the current domain state
    private suspend fun onBackToPreviousState() {
        // Read once up front so every branch below sees the same device type.
        val isDeviceTVBox = coreSystemProvider.isDeviceTVBox
        val loginSharedPrefDataSource = repository.loginSharedPrefDataSource
        // This local shadows the constructor's loginDomainState flow, so every use below refers to
        // the model's current state, not the MutableSharedFlow.
        val loginDomainState = loginModel.loginDomainState
        SPlog.d(
            "LOGIN_CORE_usecase",
            "back from $loginDomainState ${loginSharedPrefDataSource.sharedPreferencesGet.getIsRegisterAllowed()}"
        )
        // The branch follows the state being left, and each case picks the screen one step
        // earlier.
        when (loginDomainState) {
            is LoginDomainState.PROVIDER -> {
                // In guest mode, backing out of the provider screen leaves login altogether
                // instead of changing the login state.
                if (AppConfigProvider.config.isGuestMode) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    // The second argument passes backToAfterGuestSign through, null included,
                    // while the third falls back to NavigationItems.HOME; a null return point
                    // therefore still navigates home.
                    masterBrain.onAction(
                        BrainAction.NavigateAction(
                            null,
                            backToAfterGuestSign,
                            backToAfterGuestSign ?: NavigationItems.HOME,
                            null,
                            false,
                        )
                    )
                } else {
                    // Outside guest mode the current provider state is applied again, so the
                    // screen stays where it is.
                    applyState(loginDomainState, null)
                }
            }
            is LoginDomainState.CredentialsTypeSelection, is LoginDomainState.LoginByQR -> {
                if (AppConfigProvider.config.isGuestMode) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(
                        BrainAction.NavigateAction(
                            null,
                            backToAfterGuestSign,
                            backToAfterGuestSign ?: NavigationItems.HOME,
                            null,
                            false,
                        )
                    )
                } else {
                    coreSystemProvider.isNoraGo()
                    // Outside guest mode the current selection or QR state is applied again
                    // unchanged.
                    applyState(loginDomainState, null)
                }
            }
            is LoginDomainState.InAppRegistrationState -> {
                // Verify steps back to Creating and keeps the subscriber and registration
                // sub-state; any other registration step leaves registration for the
                // username/password screen.
                if (loginDomainState.inAppState is InAppState.Verify) {
                    // Password pattern and strong-password flag are read fresh from shared
                    // preferences, not taken from the state being left.
                    val creating = InAppState.Creating(
                        loginSharedPrefDataSource.sharedPreferencesGet.getDefaultPasswordPattern(),
                        loginSharedPrefDataSource.sharedPreferencesGet.isDefaultStrongPasswordEnabled(),
                    )
                    applyState(
                        LoginDomainState.InAppRegistrationState(
                            creating,
                            null,
                            loginDomainState.subscriber,
                            null,
                            loginDomainState.inAppRegistrationSubState,
                        ),
                        null
                    )
                } else {
                    // Only the Email registration sub-state carries over, as
                    // CredentialUsPswSubState.Email; every other sub-state turns into null.
                    val email = if (loginDomainState.inAppRegistrationSubState == InAppRegistrationSubState.Email) {
                        CredentialUsPswSubState.Email
                    } else {
                        null
                    }
                    setupCredentialUswPswState(subState = email)
                }
            }
            is LoginDomainState.CredentialUsPsw -> {
                // TV boxes choose the way back by QR and sign-up settings; other devices go by
                // guest or external login.
                if (isDeviceTVBox) {
                    val signUpRedirectLink = getSignUpRedirectLink()
                    // With QR login off, a non-empty sign-up link goes first, then guest mode,
                    // then re-applying the current state; with QR login on, the QR state gets the
                    // link even if it is null or empty.
                    if (!AppConfigProvider.config.getIsLoginByQREnabled()) {
                        if (!signUpRedirectLink.isNullOrEmpty()) {
                            setupMainSignInState(signUpRedirectLink)
                        } else if (AppConfigProvider.config.isGuestMode) {
                            val backToAfterGuestSign = loginModel.backToAfterGuestSign
                            masterBrain.onAction(
                                BrainAction.NavigateAction(
                                    null,
                                    backToAfterGuestSign,
                                    backToAfterGuestSign ?: NavigationItems.HOME,
                                    null,
                                    false,
                                )
                            )
                        } else {
                            coreSystemProvider.isNoraGo()
                            applyState(loginDomainState, null)
                        }
                    } else {
                        setupQrCodeState(signUpRedirectLink)
                    }
                } else if (AppConfigProvider.config.isGuestMode) {
                    // Non-TV guest mode leaves login the same way as the provider case.
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(
                        BrainAction.NavigateAction(
                            null,
                            backToAfterGuestSign,
                            backToAfterGuestSign ?: NavigationItems.HOME,
                            null,
                            false,
                        )
                    )
                } else if (AppConfigProvider.config.isExternalLogin) {
                    // External login is checked only after guest mode, so guest mode wins when
                    // both flags are set.
                    setupExternalLoginState()
                } else {
                    coreSystemProvider.isNoraGo()
                    applyState(loginDomainState, null)
                }
            }
            is LoginDomainState.CredentialLink -> {
                // With PIN-only login, back from the link screen does something only in guest
                // mode; otherwise nothing is applied or navigated here.
                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                    if (AppConfigProvider.config.isGuestMode) {
                        val backToAfterGuestSign = loginModel.backToAfterGuestSign
                        masterBrain.onAction(
                            BrainAction.NavigateAction(
                                null,
                                backToAfterGuestSign,
                                backToAfterGuestSign ?: NavigationItems.HOME,
                                null,
                                false,
                            )
                        )
                    }
                } else {
                    chooseStateSelectCredsOrUsrPsw()
                }
            }
            is LoginDomainState.SecurityCode -> {
                // With PIN-only login, back from the security code returns to the credential link
                // code screen instead of the credential choice.
                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                    setupCredentialLinkCodeState()
                } else {
                    chooseStateSelectCredsOrUsrPsw()
                }
            }
            is LoginDomainState.ForgotPassword -> {
                // ChangePassword goes back to Verify and keeps email, register data, remaining
                // seconds and spam start time; Verify goes back to Begin with the same email and a
                // 0L value; any other step leaves forgot-password for the credentials screen.
                val state = when (val passwordState = loginDomainState.passwordState) {
                    is ForgotPasswordState.Verify -> LoginDomainState.ForgotPassword(
                        null,
                        ForgotPasswordState.Begin(passwordState.email, null, null, 0L),
                        null
                    )
                    is ForgotPasswordState.ChangePassword -> LoginDomainState.ForgotPassword(
                        null,
                        ForgotPasswordState.Verify(
                            passwordState.email,
                            passwordState.registerData,
                            passwordState.remainsSeconds,
                            passwordState.spamTimeStart,
                        ),
                        null
                    )
                    else -> {
                        // When phone login is enabled the sub-state is set to Email, otherwise it
                        // is null.
                        val email = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            CredentialUsPswSubState.Email
                        } else {
                            null
                        }
                        val isResetPasswordAllowed = repository.getIsResetPasswordAllowed()
                        // On a TV box, back is available only in guest mode; on other devices it
                        // is always available.
                        val isBackAvailable = if (isDeviceTVBox) {
                            coreSystemProvider.isNoraGo()
                            AppConfigProvider.config.isGuestMode
                        } else {
                            true
                        }
                        LoginDomainState.CredentialUsPsw(
                            null,
                            isResetPasswordAllowed,
                            isBackAvailable,
                            isInAppOrSingUpRegistrationOn(),
                            email,
                            coreSystemProvider.isSignUpButtonEnable(),
                        )
                    }
                }
                applyState(state, null)
            }
            is LoginDomainState.CreateProfile -> {
                // On a TV box, a kids profile goes to avatar selection and any other profile goes
                // to processEnvironment, with no kids-type check.
                if (isDeviceTVBox) {
                    if (loginDomainState.profile.kidsProfile) {
                        applyState(LoginDomainState.SelectAvatarState(loginDomainState.profile), null)
                    } else {
                        processEnvironment()
                    }
                } else {
                    // Example: data with 2 kids types gives 2; with null data or metadata the
                    // count is 0.
                    val kidsTypesCount =
                        profilesManagementData?.profilesMetadata?.kidsProfileTypes?.size ?: 0
                    // Type selection is shown only when there is a real choice: with exactly 1
                    // kids type, or 0, the flow goes to processEnvironment.
                    if (loginDomainState.profile.kidsProfile && kidsTypesCount > 1) {
                        val kidsProfileTypes = profilesManagementData?.profilesMetadata?.kidsProfileTypes
                        // The field is read again here, and if that read is null the flow still
                        // falls back to processEnvironment.
                        if (kidsProfileTypes != null) {
                            setupSelectKidsProfileTypeState(kidsProfileTypes, loginDomainState.profile)
                        } else {
                            processEnvironment()
                        }
                    } else {
                        processEnvironment()
                    }
                }
            }
            is LoginDomainState.VerifySmsCode -> {
                // Unwraps up to two nested SMS verification steps to find the state to return to
                val previousState = loginDomainState.state
                // Example: VerifySmsCode(VerifySmsCode(InAppRegistrationState)) gives
                // InAppRegistrationState, while VerifySmsCode(CredentialUsPsw) gives
                // CredentialUsPsw.
                val targetState = if (previousState is LoginDomainState.VerifySmsCode) {
                    previousState.state
                } else {
                    previousState
                }
                // Returning to registration makes a new InAppRegistrationState, and any other
                // target goes back to the credentials screen.
                if (targetState is LoginDomainState.InAppRegistrationState) {
                    // With phone login enabled, the phone sub-state is pre-filled with the prefix
                    // for the repository's country ISO; otherwise it is null.
                    val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                        InAppRegistrationSubState.Phone(
                            null,
                            IsoUtils.getPhonePrefix(repository.getCountryIso()),
                            null,
                            null
                        )
                    } else {
                        null
                    }
                    val creating = InAppState.Creating(
                        loginSharedPrefDataSource.sharedPreferencesGet.getDefaultPasswordPattern(),
                        loginSharedPrefDataSource.sharedPreferencesGet.isDefaultStrongPasswordEnabled(),
                    )
                    // Subscriber and the other optional fields are null, so data entered in the
                    // earlier registration state is not restored.
                    applyState(LoginDomainState.InAppRegistrationState(creating, null, null, null, phone), null)
                } else {
                    // Unlike the forgot-password branch, this one uses the Phone sub-state with
                    // the country prefix when phone login is enabled.
                    val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                        CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.getCountryIso()), null)
                    } else {
                        null
                    }
                    val isResetPasswordAllowed = repository.getIsResetPasswordAllowed()
                    // Same back-availability rule as above: guest mode decides on TV boxes, and
                    // other devices always allow back.
                    val isBackAvailable = if (isDeviceTVBox) {
                        coreSystemProvider.isNoraGo()
                        AppConfigProvider.config.isGuestMode
                    } else {
                        true
                    }
                    applyState(
                        LoginDomainState.CredentialUsPsw(
                            null,
                            isResetPasswordAllowed,
                            isBackAvailable,
                            isInAppOrSingUpRegistrationOn(),
                            phone,
                            coreSystemProvider.isSignUpButtonEnable(),
                        ),
                        null
                    )
                }
            }
            is LoginDomainState.ChangeLanguage -> {
                // Restores the state saved before the language change; if none was saved, nothing
                // is applied.
                loginDomainState.previousState?.let { applyState(it, null) }
            }
            is LoginDomainState.SelectKidsProfileType -> {
                // Copied to a local so the null check and the use read the same value; with data
                // present, the profile chooser is rebuilt from it.
                val data = profilesManagementData
                if (data != null) {
                    applyState(LoginDomainState.ChooseProfile(formUiProfilesData(data)), null)
                } else {
                    processEnvironment()
                }
            }
            is LoginDomainState.SelectAvatarState -> {
                // Back from avatar selection offers kids-type selection only when more than one
                // type exists, matching the non-TV create-profile rule.
                val kidsProfileTypes = profilesManagementData?.profilesMetadata?.kidsProfileTypes
                if (kidsProfileTypes != null && kidsProfileTypes.size > 1) {
                    setupSelectKidsProfileTypeState(kidsProfileTypes, loginDomainState.profile)
                } else {
                    processEnvironment()
                }
            }
            else -> applyState(loginDomainState, null)
        }
    }

}
