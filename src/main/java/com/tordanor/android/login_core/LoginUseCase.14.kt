/*
 * Builds each screen state of the login flow and passes it to applyState, drawing on the
 * repository, the app config, the system provider and the shared loginModel. The two network
 * reads, the terms announcement and the features information, catch any exception and turn it into
 * an error DataResult, so the code after them always gets a status to branch on. setupBeginState
 * sets the order of startup: it applies BEGIN, then runs one of two login paths, then loads
 * localization and stores the support contacts. The credential and in-app registration screens
 * rebuild any phone sub-state from the repository's country ISO. The forgot-password verify state
 * carries its fields over from the previous forgot-password state.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppRegistrationSubState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.sse.SseEngineProvider
import com.tordanor.android.login_core.utils.IsoUtils
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.withContext

/**
 * loginModel is shared with the caller: its isReLogin flag chooses the startup path, and
 * changeStateToRequest supplies the in-app request state.
 */
class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val coreSystemProvider: SystemProviderImpl,
    val dispatcherProvider: DispatcherProvider,
    val loginModel: LoginModel,
) : BaseUseCase {

    suspend fun processToa() {
        // Wrapping the call means a thrown exception ends up as an error result carrying its
        // message and exception, not as a failure of this suspend function.
        val result = try {
            repository.netDataSource.api.getToA()
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }

        // This runs whether the request succeeded or failed; when no SSE engine is set, the safe
        // call does nothing.
        SseEngineProvider.sseEngine?.runSseProcessWithAppLifecycleTime(true, true)

        when (result.requestStatus) {
            RequestStatus.SUCCESS -> {
                // A successful response with no data still yields a TOA state, holding null.
                val response = result.data as LoginAnnouncement?

                applyState(
                    LoginDomainState.TOA(
                        response,
                    ),
                    null,
                )
            }

            else -> {
                // Every status other than SUCCESS goes to the error handler along with the whole
                // result.
                handleErrorStatus(result.requestStatus as RequestStatus.ERROR, result, null)
            }
        }
    }

    /**
     * The event's own block runs on the main dispatcher and gets this use case, so it can call
     * back into the setup methods here.
     */
    suspend fun refreshEvent(retrieved: LoginEvent.QrCodeRetrieved) {
        withContext(dispatcherProvider.main) {
            retrieved.refreshEventBlock(this@LoginUseCase)
        }
    }

    /**
     * The callback is passed on only on the re-login path; a first login calls loginDefault
     * without it.
     */
    suspend fun setupBeginState(isResetPassword: Function2<Boolean, String?, Unit>?) {
        applyState(LoginDomainState.BEGIN, null)

        coreSystemProvider.isNoraGo()
        coreSystemProvider.isTrueVision()
        coreSystemProvider.isNoraGo()
        coreSystemProvider.isAutoLogin()

        if (loginModel.isReLogin) {
            loginDefault(isGuestLogin = false, callback = isResetPassword)
        } else {
            coreSystemProvider.isNoraGo()
            // Features are fetched before loginDefault, so shared preferences already hold the
            // feature data, or null after a failure, when the login runs; the returned result is
            // ignored here.
            setupIsFeaturesData()
            loginDefault(isGuestLogin = false)
        }

        coreSystemProvider.isNoraGo()
        // Localization loads after the login path has been started, and the block reads the
        // support contacts from the loaded engine.
        I18nEngineProvider.getI18nEngine().loadLocalization {
            val reportBugScreenSupportEmail =
                I18nEngineProvider.getI18nEngine().reportBugScreenSupportEmail ?: ""
            val reportBugScreenSupportPhone =
                I18nEngineProvider.getI18nEngine().reportBugScreenSupportPhone ?: ""
            val reportBugScreenSupportSkype =
                I18nEngineProvider.getI18nEngine().reportBugScreenSupportSkype ?: ""
            coreSystemProvider.writeReportErrorToScheme(
                buildString {
                    append(reportBugScreenSupportEmail)
                    append("@#$")
                    append(reportBugScreenSupportPhone)
                    append("@#$")
                    append(reportBugScreenSupportSkype)
                },
            )
        }
    }

    suspend fun setupCredentialLinkCodeState() {
        applyState(
            LoginDomainState.CredentialLink(
                null,
                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                    coreSystemProvider.isNoraGo()
                    AppConfigProvider.config.isGuestMode
                } else {
                    true
                },
            ),
            null,
        )
    }

    suspend fun setupCredentialUswPswState(
        domainState: LoginStateErrorBlock?,
        credentialUsPswSubState: CredentialUsPswSubState?,
    ) {
        val isTvBox = coreSystemProvider.isDeviceTVBox
        // A sub-state exists only while phone login is enabled, and the caller's sub-state is used
        // before a new phone one.
        var state = if (AppConfigProvider.config.isLoginByPhoneEnabled) {
            credentialUsPswSubState ?: CredentialUsPswSubState.Phone(
                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                null,
            )
        } else {
            null
        }
        // A phone sub-state always starts over with the prefix of the current country.
        if (state is CredentialUsPswSubState.Phone) {
            // The fields of a passed-in Phone sub-state are dropped, so only sub-states of other
            // kinds pass through unchanged.
            state = CredentialUsPswSubState.Phone(
                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                null,
            )
        }
        val resetPasswordEnabled = repository.getIsResetPasswordAllowed()
        // On a TV box, guest login is allowed when guest mode or QR login is on; on any other
        // device it is always allowed.
        val loginForGuestEnable = if (isTvBox) {
            coreSystemProvider.isNoraGo()
            AppConfigProvider.config.isGuestMode || (isTvBox && AppConfigProvider.config.isLoginByQREnabled)
        } else {
            true
        }
        // Both sign-up flags are read fresh on each call and passed with the reset-password flag
        // in the constructor's order.
        val signUpInAppEnable = isInAppOrSingUpRegistrationOn()
        val signUpButtonEnable = coreSystemProvider.isSignUpButtonEnable()

        applyState(
            LoginDomainState.CredentialUsPsw(
                domainState,
                resetPasswordEnabled,
                loginForGuestEnable,
                signUpInAppEnable,
                state,
                signUpButtonEnable,
            ),
            null,
        )
    }

    suspend fun setupExternalLoginState() {
        applyState(
            LoginDomainState.ExternalLogin,
            null,
        )
    }

    suspend fun setupForgotPasswordVerifyState() {
        // If the previous state is not ForgotPassword, this is null and every field below takes
        // its fallback: email "", registerData null, and zero for both remainsSeconds and
        // spamTimeStart.
        val prevState = (getPreviousLoginDomainState() as? LoginDomainState.ForgotPassword)?.passwordState
        // The trailing elvis also covers a matched state whose email is null.
        val email = when (prevState) {
            is ForgotPasswordState.Begin -> prevState.email
            is ForgotPasswordState.ChangePassword -> prevState.email
            is ForgotPasswordState.Verify -> prevState.email
            else -> ""
        } ?: ""
        val registerData = when (prevState) {
            is ForgotPasswordState.Begin -> prevState.registerData
            is ForgotPasswordState.ChangePassword -> prevState.registerData
            is ForgotPasswordState.Verify -> prevState.registerData
            else -> null
        }
        val remainSec = when (prevState) {
            is ForgotPasswordState.Begin -> prevState.remainsSeconds
            is ForgotPasswordState.ChangePassword -> prevState.remainsSeconds
            is ForgotPasswordState.Verify -> prevState.remainsSeconds
            else -> null
        }
        val timeStartMlSec = when (prevState) {
            is ForgotPasswordState.Begin -> prevState.spamTimeStart
            is ForgotPasswordState.ChangePassword -> prevState.spamTimeStart
            is ForgotPasswordState.Verify -> prevState.spamTimeStart
            else -> 0L
        }

        // The verify step keeps the email, registration data and spam timer of the step it came
        // from, so a countdown already running goes on from its start time.
        applyState(
            LoginDomainState.ForgotPassword(
                null,
                ForgotPasswordState.Verify(
                    email = email,
                    registerData = registerData,
                    remainsSeconds = remainSec ?: 0L,
                    spamTimeStart = timeStartMlSec,
                ),
                null,
            ),
            null,
        )
    }

    /**
     * Stores the feature data in shared preferences on success, even when that data is null, and
     * clears it with null on any failure. It returns the raw result to the caller.
     */
    suspend fun setupIsFeaturesData(): DataResult<*> {
        val platform = AppConfigProvider.config.platform
        val result = try {
            repository.netDataSource.api.getFeaturesInformation(platform)
        } catch (e: Exception) {
            DataResult.error(e.message, exception = e)
        }
        if (result.requestStatus == RequestStatus.SUCCESS) {
            repository.loginSharedPrefDataSource.sharedPreferencesGet.setupFeaturesDataAllowed(
                result.data as FeaturesDataDto?,
            )
        } else {
            repository.loginSharedPrefDataSource.sharedPreferencesGet.setupFeaturesDataAllowed(null)
        }
        return result
    }

    /**
     * The provider state always starts with its second flag false, carrying only the error passed
     * in.
     */
    suspend fun setupProviderState(providerError: LoginStateErrorBlock?) {
        coreSystemProvider.isNoraGo()
        applyState(
            LoginDomainState.PROVIDER(
                providerError,
                false,
            ),
            null,
        )
    }

    /**
     * The email may be null; it is passed on as it stands.
     */
    suspend fun setupMainSignInState(email: String?) {
        applyState(
            LoginDomainState.SignInMain(
                email,
            ),
            null,
        )
    }

    suspend fun setupBeginInAppState(
        handler: Subscriber?,
        registrationPlanError: LoginStateErrorBlock?,
        inAppState: InAppRegistrationSubState?,
    ) {
        // Only when no sub-state is given is the model's request state applied first, so this path
        // applies two states one after the other.
        if (inAppState == null) {
            val state = loginModel.changeStateToRequest()
            applyState(state, null)
        }
        // Like the credential screen, a phone sub-state is built only while phone login is
        // enabled.
        var subState = if (AppConfigProvider.config.isLoginByPhoneEnabled) {
            inAppState ?: InAppRegistrationSubState.Phone(
                null,
                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                null,
                null,
            )
        } else {
            null
        }
        // A phone sub-state always starts over with the prefix of the current country.
        if (subState is InAppRegistrationSubState.Phone) {
            subState = InAppRegistrationSubState.Phone(
                null,
                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                null,
                null,
            )
        }
        // The password pattern and the strong-password flag come from shared preferences and set
        // up the Creating state.
        val defaultPasswordPattern =
            repository.loginSharedPrefDataSource.sharedPreferencesGet.getDefaultPasswordPattern()
        val isStrong =
            repository.loginSharedPrefDataSource.sharedPreferencesGet.isDefaultStrongPasswordEnabled()
        applyState(
            LoginDomainState.InAppRegistrationState(
                InAppState.Creating(
                    defaultPasswordPattern,
                    isStrong,
                ),
                registrationPlanError,
                handler,
                null,
                subState,
            ),
            null,
        )
    }
}
