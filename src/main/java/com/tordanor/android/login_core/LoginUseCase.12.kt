/*
 * Turns incoming brain events into changes on a shared LoginModel, which holds the login method,
 * the relogin flag, the domain state and back-navigation targets. Every event first clears the
 * relogin flag. Relogin and clear events reset the login method, then either run begin-state setup
 * or set BEGIN directly. Pre-navigation setup events carry a login action. For update actions, the
 * navigation item picks which login screen state is prepared, and app config and device type
 * choose between PIN, external, QR or credential selection.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.utils.SystemProviderImpl

class LoginUseCase(private val coreSystemProvider: SystemProviderImpl, private val loginModel: LoginModel) : BaseUseCase {
    override suspend fun onBrainEvent(event: Event) {
        SPlog.d("LOGIN_CORE", "brain event $event")
        // Reset on each event, so only a ReLoginEvent leaves the flag true once handling ends.
        loginModel.isReLogin = false
        when (event) {
            is BrainEvent.ReLoginEvent -> {
                loginModel.loginMethod = null
                // Set before begin-state setup runs, so that setup sees the relogin flag already
                // true.
                loginModel.isReLogin = true
                setupBeginState(event.onErrorResult)
            }
            BrainEvent.ClearEvent -> {
                loginModel.loginMethod = null
                loginModel.loginDomainState = LoginDomainState.BEGIN
            }
            is BrainEvent.PreNavigationSetupEvent -> {
                loginModel.loginMethod = null
                when (val action = event.action) {
                    is LoginAction.UpdateModelAction -> {
                        SPlog.d("LOGIN_CORE", "action.item ${action.item}")
                        when (action.item) {
                            NavigationItems.LOGIN_BEGIN -> {
                                // The language-change flag absorbs one LOGIN_BEGIN: that visit
                                // keeps the current state and clears the flag, and the next
                                // LOGIN_BEGIN resets to BEGIN.
                                if (!loginModel.isAfterLanguageChanged) {
                                    loginModel.loginDomainState = LoginDomainState.BEGIN
                                } else {
                                    loginModel.isAfterLanguageChanged = false
                                }
                            }
                            NavigationItems.LOGIN_CHANGE_PIN -> {
                                setupCredentialLinkCodeState()
                            }
                            NavigationItems.LOGIN_CHANGE_PID -> {
                                loginModel.backToAfterGuestSign = action.backTo
                                coreSystemProvider.isNoraGo()
                                loginModel.loginDomainState = LoginDomainState.PROVIDER(null, false)
                            }
                            NavigationItems.LOGIN_SELECT_CREDENTIAL -> {
                                loginModel.backToAfterGuestSign = action.backTo
                                // A PIN-only config overrides every other option, and the return
                                // ends onBrainEvent right after link-code setup, so the sign-up
                                // link is never fetched.
                                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                                    setupCredentialLinkCodeState()
                                    return
                                }
                                val signUpLink = getSignUpRedirectLink()
                                // Branch order decides ties: external login is checked before QR.
                                // QR needs both a TV box device and QR login enabled. For example,
                                // a TV box with external login configured still gets the external
                                // login state.
                                when {
                                    AppConfigProvider.config.isExternalLogin -> setupExternalLoginState()
                                    coreSystemProvider.isDeviceTVBox && AppConfigProvider.config.getIsLoginByQREnabled() -> {
                                        setupQrCodeState(signUpLink)
                                    }
                                    else -> {
                                        loginModel.loginDomainState = createSelectCredentialsLoginState()
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                    is LoginAction.UpdateToaAction -> {
                        processToa()
                    }
                    is LoginAction.OnChooseProfileAction -> {
                        val profile = action.profile
                        val loginMethod = loginModel.loginMethod
                        loginModel.loginMethod = null
                        activateProfile(profile, loginMethod, true)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }
}
