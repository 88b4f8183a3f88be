/*
 * Routes each action from the login screens to the LoginUseCase step that handles it, using one
 * `when` over the action type. Branches read and update loginModel, whose loginDomainState holds
 * the current screen state, and then call a LoginUseCase helper such as applyState, loginDefault,
 * activateProfile or a setup function. Before a server call, several branches set the request
 * state through loginModel.changeStateToRequest. The security-code and forgot-password branches
 * cast the current or previous domain state to the type they need, so those actions must arrive
 * while the matching screen is shown. Theme changes, locale changes and logout errors are passed
 * on to masterBrain.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseEngineProvider
import kotlinx.coroutines.launch

/**
 * As an extension on LoginUseCase, it uses the use case's members (loginModel, repository,
 * masterBrain, coreSystemProvider, trueIdLoginProvider) directly. Each branch's calls run in order
 * within this suspend call. The exception is work that a provider callback starts with
 * defaultScope.launch, which can finish after this function returns.
 */
public suspend fun LoginUseCase.onActionInternal(action: Action) {
    // Every action is logged with its toString before dispatch.
    SPlog.d("LOGIN_CORE_usecase", "action ${action}")
    when (action) {
        is LoginAction.InitialAction -> {
            // Goes to the begin state when the model is at BEGIN, or at ThemeSelect with a theme
            // already chosen. Any other stored state is applied again, so the screen last shown
            // comes back. Example: ThemeSelect with isThemeSelected false falls to applyState and
            // shows the theme picker again.
            if (loginModel.loginDomainState is LoginDomainState.ThemeSelect && loginModel.isThemeSelected == true) {
                setupBeginState()
            } else if (loginModel.loginDomainState is LoginDomainState.BEGIN) {
                setupBeginState()
            } else {
                applyState(loginModel.loginDomainState)
            }
        }

        LoginAction.BackAction -> onBackToPreviousState()
        is LoginAction.ChangeStateAction -> applyState(action.state)
        is BrainAction.ThemeChangeAction -> {
            setupBeginState()
            // The selected flag is set after the begin state. A later InitialAction that still
            // finds ThemeSelect then takes the begin branch above and does not show the picker
            // again. The action itself is then forwarded to masterBrain.
            loginModel.setThemeSelected()
            masterBrain.onAction(action)
        }

        is LoginAction.OnLoginAction -> {
            // A non-null validationErrorMessage ends the branch here. The error state is shown,
            // the first-launch flag is not discarded, and no login request is made.
            action.validationErrorMessage?.let {
                setupValidationErrorState(it ?: "")
                return
            }
            // Runs on every login attempt that passes validation.
            repository.discardFirstAppLaunch()
            // Applies only when userName, linkCode, securityCode and accessToken are all null or
            // empty, for example when only pid or trueIdAccessToken is set. In that case the
            // stored redirect, pid and login data are cleared before loginDefault runs.
            if (action.userName.isNullOrEmpty() && action.linkCode.isNullOrEmpty() && action.securityCode.isNullOrEmpty() && action.accessToken.isNullOrEmpty()) {
                repository.resetRedirect()
                repository.clearStoredPid()
                repository.clearLoginStoredData()
            }
            loginDefault(
                pid = action.pid,
                userName = action.userName,
                psw = action.password,
                lincCode = action.linkCode,
                secCode = action.securityCode,
                accessToken = action.accessToken,
                isGuestMode = action.isGuestMode,
                trueIdAccessToken = action.trueIdAccessToken,
                loginMethod = action.loginMethod,
            )
        }

        LoginAction.OnSpamBlockFinished -> finishSpamBlock()
        is LoginAction.InAppRegistrationAction -> when (val inAppRegistrationAction = action.inAppRegistrationAction) {
            is InAppRegistration.CreateAccountAction -> createSubscriber(inAppRegistrationAction.subscriber)
            is InAppRegistration.SelectBeginStateAction -> setupBeginInAppState(null, null, action.subState)
            is InAppRegistration.RetrieveVerifyCodeAction -> retrieveCreateAccountVerifyCode(inAppRegistrationAction.id)
            is InAppRegistration.ConfirmVerifyCodeAction -> sendCreateAccountVerifyCode(
                inAppRegistrationAction.id,
                inAppRegistrationAction.code
            )

            is InAppRegistration.SelectVerifyStateAction -> {
                setupCreateAccountVerifyState()
            }
        }

        is LoginAction.SelectCreateProfileStateAction -> {
            val willSetupNewProfile = action.profile
            if (action.profile.kidsProfile) {
                // For kids profiles, the type list comes from profilesManagementData. More than
                // one type opens the type picker. With exactly one type, the profile takes that
                // type's id. When the list is null or empty, the id becomes null. Example: types
                // [A] on a TV box give SelectAvatarState with kidsProfileTypeId A, and other
                // devices get the create-profile form.
                val kidsProfileTypes = profilesManagementData?.profilesMetadata?.kidsProfileTypes

                if (kidsProfileTypes != null && kidsProfileTypes.size > 1) {
                    setupSelectKidsProfileTypeState(kidsProfileTypes, willSetupNewProfile)
                } else {
                    if (coreSystemProvider.isDeviceTVBox) {
                        applyState(LoginDomainState.SelectAvatarState(action.profile.copy(kidsProfileTypeId = kidsProfileTypes?.firstOrNull()?.id)), null)
                    } else {
                        setupCreateProfileState(action.profile.copy(kidsProfileTypeId = kidsProfileTypes?.firstOrNull()?.id))
                    }
                }
            } else
                setupCreateProfileState(action.profile)
        }

        is LoginAction.SelectChooseKidsProfileTypeState -> {
            val willSetupNewProfile = action.profile

            val kidsProfileTypes = profilesManagementData?.profilesMetadata?.kidsProfileTypes

            // Same type lookup, but for a kids profile that is being chosen. With exactly one
            // type, the request state is set and the profile is activated, after its type is first
            // updated on the server when its kidsProfileTypeId differs. A null list and an empty
            // list (size 0) both fall through to the create-profile form.
            if (kidsProfileTypes != null && kidsProfileTypes.size > 1) {
                setupSelectKidsProfileTypeState(kidsProfileTypes, willSetupNewProfile)
            } else if (kidsProfileTypes != null && kidsProfileTypes.size == 1) {
                loginModel.changeStateToRequest()
                val newProfile = action.profile
                if (newProfile.kidsProfileTypeId == kidsProfileTypes.firstOrNull()?.id) {
                    // loginModel.loginMethod is passed and cleared in the same expression through
                    // also. The stored method is therefore used for a single activation only.
                    activateProfile(
                        newProfile.copy(kidsProfileTypeId = kidsProfileTypes.first().id),
                        loginModel.loginMethod.also { loginModel.loginMethod = null })
                } else {
                    val updatedProfile = newProfile.copy(kidsProfileTypeId = kidsProfileTypes.first().id)
                    val result = updateProfileType(newProfile, updatedProfile)
                    if (result.requestStatus is RequestStatus.SUCCESS) {
                        activateProfile(
                            updatedProfile,
                            loginModel.loginMethod.also { loginModel.loginMethod = null })
                    } else {
                        // A result whose status is not SUCCESS is expected to carry an ERROR
                        // status here, because the cast throws for any other type.
                        handleErrorStatus(result.requestStatus as RequestStatus.ERROR, result, null)
                    }
                }
            } else {
                setupCreateProfileState(action.profile)
            }
        }

        LoginAction.SelectLincCodeStateAction -> setupCredentialLinkCodeState()
        is LoginAction.SelectUswPasStateAction -> setupCredentialUswPswState(credentialUsPswSubState = action.subState)
        LoginAction.SelectCredentialsTypeStateAction -> chooseStateSelectCredsOrUsrPsw()

        is LoginAction.OnChooseProfileAction -> {
            // The request state is shown before activation starts. The stored login method is
            // consumed as in the other activation paths.
            applyState(loginModel.changeStateToRequest())
            activateProfile(
                action.profile,
                loginModel.loginMethod.also { loginModel.loginMethod = null })
        }

        is LoginAction.OnCreateProfileAction -> {
            // On TV boxes, an empty profile name reopens the create-profile form and sends no
            // request. Other devices send whatever name is given.
            if (coreSystemProvider.isDeviceTVBox && action.profile.name.isEmpty()) {
                setupCreateProfileState(action.profile)
            } else {
                applyState(loginModel.changeStateToRequest())
                createProfile(action.profile)
            }
        }

        //region qr_code
        is LoginAction.GenerateQRCodeStateAction -> setupQrCodeState(null)
        is LoginAction.RefreshQRCodeAction -> {
            // A forced refresh rebuilds the QR state through setupQrCodeState(null). Otherwise
            // only refreshQrCode runs.
            if (action.isForced) {
                setupQrCodeState(null)
            } else {
                refreshQrCode()
            }
        }

        is LoginAction.StartQRCodeAwaitingAction -> {
            // Waiting for a scan needs a stored QR identifier. With a null or empty one, a new
            // code is fetched and waiting is not started.
            if (loginModel.lastQrIdentifier.isNullOrEmpty()) {
                refreshQrCode()
            } else {
                startQRScanningAwaiting()
            }
        }

        is LoginAction.CancelQRCodeAwaitingAction -> cancelQRScanningAwaiting()
        is LoginAction.SendSecurityCodeAction -> {
            // The current state must be SecurityCode, or the cast throws. The credentials entered
            // earlier are sent again together with the new code, always with guest mode off.
            val secData = (loginModel.loginDomainState as LoginDomainState.SecurityCode)
            loginDefault(
                pid = secData.pid,
                userName = secData.userName,
                psw = secData.psw,
                lincCode = secData.lincCode,
                secCode = action.code,
                accessToken = secData.accessToken,
                isGuestMode = false,
            )
        }
        //endregion

        //region reset_password
        is LoginAction.ForgotPasswordAction -> when (action.forgotPassword) {
            ForgotPassword.SelectBeginStateAction -> {
                setupForgotPasswordBeginState()
            }

            ForgotPassword.RetrieveVerifyCodeAction -> {
                // The current state must be ForgotPassword. Its data is read before applyState
                // replaces it with the request state. A null email is sent as an empty string.
                val data = loginModel.loginDomainState as LoginDomainState.ForgotPassword
                applyState(loginModel.changeStateToRequest())
                retrievePasswordVerifyCode(data.passwordState.registerData, data.passwordState.email ?: "")
            }

            ForgotPassword.SelectVerifyStateAction -> setupForgotPasswordVerifyState()
            is ForgotPassword.ConfirmVerifyCodeAction -> {
                // Data is taken from the previous domain state, read before the request state is
                // applied. If that state is not ForgotPassword, registerData and resendTime are
                // null, login is an empty string and codeTime is 0.
                val lastState = getPreviousLoginDomainState() as? LoginDomainState.ForgotPassword
                val data = lastState?.passwordState?.registerData
                val email = lastState?.passwordState?.email ?: ""
                applyState(loginModel.changeStateToRequest())
                confirmResetPasswordVerifyCode(
                    registerData = data,
                    code = (action.forgotPassword as? ForgotPassword.ConfirmVerifyCodeAction)?.code ?: "",
                    login = email,
                    resendTime = lastState?.passwordState?.remainsSeconds,
                    codeTime = lastState?.passwordState?.spamTimeStart ?: 0L
                )
            }

            is ForgotPassword.SendAccountDataAction -> {
                applyState(loginModel.changeStateToRequest())
                // Only the email of the subscriber in the action is sent to start the reset.
                initiateResetPasswordProcess((action.forgotPassword as ForgotPassword.SendAccountDataAction).subscriber.email)
            }

            is ForgotPassword.UpdatePasswordAction -> {
                // Read from the previous state before the request state is applied. The cast that
                // follows requires that state's passwordState to be ChangePassword. A null value
                // or any other sub-state throws.
                val lastState = getPreviousLoginDomainState() as? LoginDomainState.ForgotPassword
                val data = lastState?.passwordState
                applyState(loginModel.changeStateToRequest())
                val password = (action.forgotPassword as ForgotPassword.UpdatePasswordAction).password
                val registerData = data?.registerData
                val changePasswordState = data as ForgotPasswordState.ChangePassword
                resetPassword(
                    registerData,
                    password,
                    changePasswordState.resetCode,
                    changePasswordState.email,
                    changePasswordState.remainsSeconds,
                    changePasswordState.spamTimeStart
                )
            }
        }
        //endregion

        is LoginAction.InitLoginViaPhoneNumberAction -> {
            initLoginViaPhoneNumber(phoneNumber = action.phoneNumber, state = action.state)
        }

        is LoginAction.LoginViaPhoneNumberAction -> {
            // The session id and the state carried by the action are passed on with the SMS code.
            loginViaPhoneNumber(
                smsCode = action.smsCode,
                phone = action.phoneNumber,
                sessionId = action.id,
                previousState = action.state
            )
        }

        is LoginAction.RequestNewCodeForLoginViaPhoneNumber -> {
            requestNewCodeForLoginViaPhoneNumber(
                phoneNumber = action.phoneNumber,
                id = action.id,
                state = action.state
            )
        }


        is LoginAction.LogOutAction ->  {
            // The SSE connection is closed and the request state set before the logout call.
            SseEngineProvider.sseEngine?.close()
            loginModel.changeStateToRequest()
            val entity = repository.netDataSource.api.logout()
            // Stored login data, pid and redirect are cleared only on a SUCCESS status. Any other
            // status is sent to masterBrain as an ErrorAction, and stored data stays as it was.
            if (entity.requestStatus == RequestStatus.SUCCESS) {
                // On TrueVision devices that are not TV boxes, logout goes through the TrueID
                // provider. Stored data is cleared and the begin state set once it completes.
                if (coreSystemProvider.isTrueVision && !coreSystemProvider.isDeviceTVBox) {
                    trueIdLoginProvider.trueIdLogout {
                        // The cleanup is launched from the logout callback, so it may complete
                        // after onActionInternal has returned.
                        defaultScope.launch {
                            repository.clearLoginStoredData()
                            repository.clearStoredPid()
                            repository.resetRedirect()
                            setupBeginState()
                        }
                    }
                } else {
                    repository.clearLoginStoredData()
                    repository.clearStoredPid()
                    repository.resetRedirect()
                    setupBeginState()
                }
            } else {
                masterBrain.onAction(BrainAction.ErrorAction(entity))
            }
        }

        is LoginAction.SelectLanguageStateAction -> applyState(LoginDomainState.ChangeLanguage(action.backState))
        is LoginAction.ChangeLanguageAction -> {
            val state = loginModel.loginDomainState
            // Error values are cleared from the current state, which is written back before the
            // locale change is forwarded.
            clearErrorValue(state)
            loginModel.loginDomainState = state
            loginModel.setAfterLanguageChanged()
            masterBrain.onAction(BrainAction.LocaleChangeAction(action.language))
            // Restore the screen that was shown before the language change
            when (val prevState = action.prevState) {
                is LoginDomainState.CredentialUsPsw -> setupCredentialUswPswState()
                is LoginDomainState.ForgotPassword -> {
                    // The Begin sub-state is rebuilt through its setup function. Any other
                    // forgot-password sub-state is applied again as it was saved, with its errors
                    // cleared.
                    if (prevState.passwordState is ForgotPasswordState.Begin) {
                        setupForgotPasswordBeginState()
                    } else {
                        action.prevState?.let {
                            clearErrorValue(it)
                            applyState(it)
                        }
                    }
                }

                is LoginDomainState.CredentialsTypeSelection -> {
                    // When the saved state held QR data, a new QR state is set up first. The saved
                    // state is then still applied over it.
                    if (prevState.qrData != null) {
                        setupQrCodeState(null)
                    }
                    action.prevState?.let {
                        clearErrorValue(it)
                        applyState(it)
                    }
                }

                else -> action.prevState?.let {
                    clearErrorValue(it)
                    applyState(it)
                }
            }
        }
        LoginAction.AcceptToaAction -> {
            doAcceptToa()
        }

        is LoginAction.InitTrueVisionLoginAction -> {
            // The SDK is reinitialised before the stored token is read.
            trueIdLoginProvider.reinitSdk()
            val tToken = trueIdLoginProvider.getTrueIdToken()
            // With no stored TrueID token, the SDK login flow runs. Login proceeds only when it
            // returns a token.
            if (tToken.isNullOrEmpty()) {
                trueIdLoginProvider.callLogin { data: String? ->
                    if (data != null) defaultScope.launch {
                        loginDefault(
                            pid = null,
                            userName = null,
                            psw = null,
                            lincCode = null,
                            secCode = null,
                            accessToken = null,
                            isGuestMode = false,
                            trueIdAccessToken = data.toString()
                        )
                    }
                }
            } else {
                // The other parameters of loginDefault keep their default values here.
                loginDefault(
                    isGuestMode = false,
                    trueIdAccessToken = tToken
                )
            }
        }

        is LoginAction.SelectKidsProfileTypeAction -> {
            // TV boxes go straight to avatar selection. Other devices show the create-profile form
            // with the chosen type.
            if (coreSystemProvider.isDeviceTVBox) {
                applyState(LoginDomainState.SelectAvatarState(action.profile), null)
            } else {
                setupCreateProfileState(action.profile)
            }
        }

        is CommonAction.SetLastIncorrectPinCodeTime -> {
            // The time of the last incorrect PIN entry is stored through the repository.
            repository.setLastProfileUnlockSpamTime(action.time)
        }

        is LoginAction.UpdateProfileTypeAction -> {
            // The type is updated on the server first. Only on SUCCESS is the new profile
            // activated, using up the stored login method. Otherwise the error is handled, and the
            // result must carry an ERROR status for the cast to succeed.
            val result = updateProfileType(action.oldProfile, action.newProfile)
            if (result.requestStatus is RequestStatus.SUCCESS) {
                activateProfile(
                    action.newProfile,
                    loginModel.loginMethod.also { loginModel.loginMethod = null })
            } else {
                handleErrorStatus(result.requestStatus as RequestStatus.ERROR, result, null)
            }
        }

    }
}
