/*
 * Turns a failed login request into the next login step: processError branches on the request's
 * internal error kind and then either applies a new LoginDomainState, retries loginDefault with
 * the same credentials, or passes the error and any announcements to handleErrorStatus. It reads
 * earlier screen states from loginModel, stored preferences and redirect data from repository,
 * device flags from coreSystemProvider, and app flags from AppConfigProvider. It reports outcomes
 * to masterBrain. Several branches also reset shared state, such as loginModel.isReLogin, the
 * stored login data or the stored pid.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.sse.SseEngineProvider
import com.tordanor.android.login_core.domain.formSpamBlockState
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl

/**
 * Holds no state of its own; every decision reads the injected repository, model and providers at
 * call time, so results depend on what earlier login steps left there.
 */
class LoginUseCase(
    val coreSystemProvider: SystemProviderImpl,
    val repository: LoginRepositoryImpl,
    val masterBrain: MasterBrain,
    val loginModel: LoginModel,
) : BaseUseCase {

    /**
     * Prefixes the stored account number with a hash for display, so a stored value of 12345 gives
     * "#12345"; a null account number gives an empty string rather than null.
     */
    fun getAccountNumber(): String = repository.loginSharedPrefDataSource.sharedPreferencesGet.accountNumber?.let { "#$it" } ?: ""
    fun getSerialNumber() = coreSystemProvider.serial

    /**
     * Takes the credentials of the failed attempt so that the REDIRECT and
     * LOGIN_ATTEMPT_UNDER_OLD_USER branches can resend them unchanged through loginDefault.
     */
    suspend fun processError(
        status: DataResult<LoginNetResult>,
        error: RequestStatus.ERROR,
        login: String?,
        pass: String?,
        otpCode: String?,
        otpUserPin: String?,
        externalLoginCode: String?,
        pid: String?,
    ) {
        // May be null, so every branch reads spam block time, redirect URL and announcements
        // through safe calls.
        val requestResult = status.data
        // User interaction is turned off before any branch runs; this call does not turn it back
        // on.
        masterBrain.onAction(BrainAction.UpdateUserInteractionAction(false))
        when (error.internalError) {
            // Too many attempts: the user is sent to credential selection and guest mode is
            // enabled in the repository, but the stored guest-mode-active flag is cleared.
            InternalErrorResult.LIMIT_EXCEED -> {
                val loginDomainStateSelectCreds = createSelectCredentialsLoginState()
                applyState(loginDomainStateSelectCreds, NavigationItems.LOGIN_SELECT_CREDENTIAL)
                repository.setGuestModeEnable()
                repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeActive(false)
            }
            // The block state is built on the screen the user came from, so the spam block is
            // shown over that same form.
            InternalErrorResult.OTP_NEED -> {
                val next = requestResult?.spamBlockTime
                var principal = loginModel.getPreviousLoginDomainState()
                // REQUEST and REDIRECTING are passing states with no form of their own, so the
                // state stored inside them is used instead.
                if (principal is LoginDomainState.REQUEST || principal is LoginDomainState.REDIRECTING)
                    principal = loginModel.getInnerPreviousLoginDomainState(principal)

                // limitTime may be null when the result has no spam block time.
                val blockSpamState: LoginDomainState =
                    formSpamBlockState(
                        state = principal,
                        limitTime = next,
                        erorStatus = error,
                        serial = getSerialNumber(),
                        accountNumber = getAccountNumber(),
                        isResetPasswordAllowed = repository.getIsResetPasswordAllowed(),
                        isGuestModeAllowed = if (coreSystemProvider.isDeviceTVBox) {
                            if (coreSystemProvider.isNoraGo) AppConfigProvider.config.isGuestMode else AppConfigProvider.config.isGuestMode
                        } else true,
                        isExternalLogin = if (coreSystemProvider.isNoraGo) false else false
                    )
                // Unlike the LIMIT_EXCEED branch, no navigation item is passed here.
                applyState(blockSpamState)
            }
            // Repoints the repository at the new server, reloads localization and refetches
            // feature data before any login is retried, so the retry goes to the redirected
            // server.
            InternalErrorResult.REDIRECT -> {
                val redirectURL = requestResult?.redirectUrl
                if (redirectURL != null) {
                    repository.redirect(redirectURL)
                    I18nEngineProvider.i18nEngine.loadLocalization { }
                    val featuresResult = setupIsFeaturesData()
                    // geo block: the redirected server does not allow this IP address
                    if (checkIsWG0062(featuresResult.requestStatus)) {
                        // Reports the geo block as IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK,
                        // carrying the server's error code from the feature request, and stops
                        // without retrying the login.
                        masterBrain.onAction(
                            BrainAction.ErrorAction(
                                DataResult.error(
                                    data = featuresResult.data,
                                    errorCode = (featuresResult.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                                    internalError = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                                )
                            )
                        )
                        return
                    }
                    // The redirect state is set before the retry, so it is the state in place
                    // while the repeated request runs.
                    setupRedirectState()
                    val isGuestModeAvailable = isGuestModeAvailable()
                    // The login is retried unless the previous screen was PROVIDER with guest mode
                    // unavailable; in that case the user is sent to pin-code entry if only pin
                    // login is allowed, or else to credential selection.
                    if (getPreviousLoginDomainState() !is LoginDomainState.PROVIDER || isGuestModeAvailable) {
                        // isUserAccepted is false here, unlike the LOGIN_ATTEMPT_UNDER_OLD_USER
                        // retry, which passes true.
                        loginDefault(
                            login = login,
                            pass = pass,
                            otpCode = otpCode,
                            otpUserPin = otpUserPin,
                            externalLoginCode = externalLoginCode,
                            pid = pid,
                            isUserAccepted = false
                        )
                    } else if (!AppConfigProvider.config.isOnlyPinLoginAvailable) chooseStateSelectCredsOrUsrPsw()
                    else setupCredentialLinkCodeState()
                } else masterBrain.onAction(BrainAction.ErrorAction(DataResult.error("redirect URL is absent")))
            }
            InternalErrorResult.WRONG_PID -> { // wrong pid state
                // A blank server message becomes null, so the screen only gets real server text.
                val loginStateBlock = LoginStateErrorBlock(
                    errorCode = error.receivedServerErrorCode,
                    serverErrorMessage = error.message.ifBlank { null },
                    isSerialError = if (coreSystemProvider.isAutoLogin) false else false,
                    internalError = InternalErrorResult.WRONG_PID,
                    serialNumber = coreSystemProvider.serial,
                    accountNumber = getAccountNumber()
                )
                // Goes back to the PROVIDER screen and clears the stored pid and redirect first,
                // so the next attempt does not reuse the rejected provider or server.
                val navigationStateBack = LoginDomainState.PROVIDER(loginStateBlock, isFirstAppLaunch())
                repository.clearStoredPid()
                repository.resetRedirect()
                applyState(navigationStateBack)
            }
            // Decides where to go back to based on the screen the user was on when they cancelled.
            InternalErrorResult.CANCELED_BY_USER -> {
                val previousModelState = loginModel.getPreviousLoginDomainState()
                when (previousModelState) {
                    LoginDomainState.BEGIN -> {
                        // On first app launch a cancel from BEGIN changes no state, and user
                        // interaction stays off.
                        if (isFirstAppLaunch()) {
                            return
                        }
                        // True only when no pid is stored and the config's isNoraGo flag is set;
                        // then provider selection comes first, before any credential form.
                        val initializationErrorState =
                            repository.loginSharedPrefDataSource.sharedPreferencesGet.pid.let { it.isNullOrEmpty() && AppConfigProvider.config.isNoraGo }
                        if (initializationErrorState) setupProviderState(null)
                        else {
                            if (AppConfigProvider.config.isOnlyPinLoginAvailable) setupCredentialLinkCodeState()
                            else if (AppConfigProvider.config.isExternalLogin) setupExternalLoginState()
                            else chooseStateSelectCredsOrUsrPsw()
                        }
                    }
                    is LoginDomainState.REDIRECTING -> {
                        if (AppConfigProvider.config.isExternalLogin) setupExternalLoginState()
                        else chooseStateSelectCredsOrUsrPsw()
                    }
                    is LoginDomainState.CredentialLink -> {
                        // Form screens are shown again with the cancel error attached, so the user
                        // keeps the same form and sees why the request stopped.
                        previousModelState.setLoginStateErrorBlock(
                            LoginStateErrorBlock(
                                errorCode = error.receivedServerErrorCode,
                                serverErrorMessage = error.message.ifBlank { null },
                                isSerialError = if (coreSystemProvider.isAutoLogin) false else false,
                                internalError = error.internalError,
                                serialNumber = coreSystemProvider.serial,
                                accountNumber = getAccountNumber()
                            )
                        )
                        applyState(previousModelState)
                    }
                    is LoginDomainState.CredentialUsPsw -> {
                        previousModelState.setLoginStateErrorBlock(
                            LoginStateErrorBlock(
                                errorCode = error.receivedServerErrorCode,
                                serverErrorMessage = error.message.ifBlank { null },
                                isSerialError = if (coreSystemProvider.isAutoLogin) false else false,
                                internalError = error.internalError,
                                serialNumber = getSerialNumber(),
                                accountNumber = getAccountNumber()
                            )
                        )
                        applyState(previousModelState)
                    }
                    else -> applyState(previousModelState)
                }
            }
            // A login that matches the previous user is resent with isUserAccepted set to true
            // when guest mode is available.
            InternalErrorResult.LOGIN_ATTEMPT_UNDER_OLD_USER -> {
                val loginStoredData = repository.loginStoredData
                val isCanBeEntersAsSameUser = isGuestModeAvailable()
                if (isCanBeEntersAsSameUser) {
                    loginDefault(
                        login = login,
                        pass = pass,
                        otpCode = otpCode,
                        otpUserPin = otpUserPin,
                        externalLoginCode = externalLoginCode,
                        pid = pid,
                        isUserAccepted = true
                    )
                } else if (loginStoredData.isEmpty()) {
                    // No stored login data is present, so the same start screen rules as a cancel
                    // from BEGIN are applied.
                    val initializationErrorState =
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.pid.let { it.isNullOrEmpty() && AppConfigProvider.config.isNoraGo }
                    if (initializationErrorState) setupProviderState(null)
                    else {
                        if (AppConfigProvider.config.isOnlyPinLoginAvailable) setupCredentialLinkCodeState()
                        else if (AppConfigProvider.config.isExternalLogin) setupExternalLoginState()
                        else chooseStateSelectCredsOrUsrPsw()
                    }
                } else {
                    // Stored login data exists: it is cleared and re-login is turned off before
                    // choosing between guest credential selection and the generic error path.
                    repository.clearLoginStoredData()
                    loginModel.isReLogin = false
                    if (AppConfigProvider.config.isGuestMode) {
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeActive(false)
                        // Tells the main frame that after credential selection the next screen is
                        // HOME, and only then applies the selection state.
                        masterBrain.onAction(
                            BrainAction.PreNavigationSetupAction(
                                actionLogin = LoginAction.UpdateModelAction(currentState = NavigationItems.LOGIN_SELECT_CREDENTIAL, nextState = NavigationItems.HOME),
                                currentState = NavigationItems.LOGIN
                            )
                        )
                        val loginDomainStateSelectCreds = createSelectCredentialsLoginState()
                        applyState(loginDomainStateSelectCreds)
                    } else {
                        // Announcements come from the failed result, so the server can still show
                        // messages with the error.
                        val announcements: AnnouncementList? = status.data?.announcements
                        handleErrorStatus(error, status, announcements)
                    }
                }
            }
            // Stored login data is cleared before the error is shown, so it is not reused on the
            // next attempt.
            InternalErrorResult.SubscriptionError -> {
                repository.clearLoginStoredData()
                val announcements: AnnouncementList? = status.data?.announcements
                handleErrorStatus(error, status, announcements)
            }
            InternalErrorResult.OTP_NEED_PIN -> { //security pin from otp
                // The attempt's login, pass, pid and OTP values travel with the SecurityCode state
                // so the request can be resent once the pin is entered.
                val inputDataForNextState = LoginStateErrorBlock(
                    errorCode = error.receivedServerErrorCode,
                    serverErrorMessage = error.message.ifBlank { null },
                    isSerialError = if (coreSystemProvider.isAutoLogin) false else false,
                    internalError = error.internalError,
                    serialNumber = getSerialNumber(),
                    accountNumber = getAccountNumber()
                )
                val otpPinProcess =
                    LoginDomainState.SecurityCode(
                        errorBlock = inputDataForNextState,
                        login = login,
                        pass = pass,
                        pid = pid,
                        otpUserPin = otpUserPin,
                        otpCode = otpCode
                    )
                // A null navigation item is passed explicitly, unlike the LIMIT_EXCEED branch.
                applyState(otpPinProcess, null)
            }
            // The result is treated as a successful guest login: its data is stored and SSE is
            // started before the error status is still passed on to handleErrorStatus.
            InternalErrorResult.GUEST_LOGIN -> {
                val guestLoginSuccessData = requestResult

                submitLoginData(guestLoginSuccessData, repository.loginStoredData, false)
                // A safe call, so when no SSE engine is set this step is skipped.
                SseEngineProvider.sseEngine?.runSseProcessWithAppLifecycleTime(true, true)
                loginModel.isReLogin = false
                val announcements: AnnouncementList? = status.data?.announcements
                handleErrorStatus(error, status, announcements)
            }
            else -> {
                // Any other error kind turns off re-login and hands the error and announcements to
                // the shared handler.
                loginModel.isReLogin = false
                val announcements: AnnouncementList? = status.data?.announcements
                handleErrorStatus(error, status, announcements)
            }
        }
    }

}
