/*
 * Drives the login, registration-verify and forgot-password flows by building LoginDomainState
 * values from the state held in loginModel and handing them to applyState. Network calls go
 * through repository.netDataSource.api, with the platform read from AppConfigProvider.config.
 * sendCreateAccountVerifyCode first moves to a request state and then picks a follow-up state from
 * the returned RequestStatus. The companion helpers read verify data and the subscriber from
 * either an InAppRegistrationState or a REQUEST that wraps one, so they still work while a request
 * is in flight.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class LoginUseCase constructor(
    private val repository: LoginRepositoryImpl,
    private val coreSystemProvider: SystemProviderImpl,
    private val dispatcherProvider: DispatcherProvider,
) : BaseUseCase {

    /**
     * Holds the job that startQRScanningAwaiting launches in defaultScope.
     */
    private var awaitQrJob: Job? = null

    private val defaultScope: DefaultDomainScope = DefaultDomainScope(dispatcherProvider)

    /**
     * The model receives this use case, and its loginDomainState is the current state that the
     * setup methods read before building a new one.
     */
    private val loginModel = LoginModel(this)

    /**
     * Built as a MutableSharedFlow with default settings, so it has no replay and a collector only
     * sees states emitted after it subscribes.
     */
    public val loginDomainState: SharedFlow<LoginDomainState> = MutableSharedFlow()

    private suspend fun sendCreateAccountVerifyCode(login: String, password: String) {
        // Applied before the network call, so the current state may be a REQUEST while the
        // branches below run, which is why the companion helpers also look at previousState.
        applyState(loginModel.changeStateToRequest())
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.sendVerifyCode(platform, login, password)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> verifySuccess(platform, login)
            is RequestStatus.ERROR -> {
                // Branches on the ordinal of the internal error
                when (requestStatus.internalError.ordinal) {
                    // Ordinal 53 takes the same path as SUCCESS.
                    53 -> verifySuccess(platform, login)
                    // These ordinals keep the user on the verify step with an error block, and
                    // remainsSeconds is read from the response data only when that data is
                    // present, otherwise it is null.
                    54, 56, 57 -> {
                        val currentState = loginModel.loginDomainState
                        val verify = formInAppVerifyState(currentState)
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            (result.data as EmailConfirmationDto?)?.remainsSeconds,
                            requestStatus.internalError,
                            System.currentTimeMillis(),
                            getAccountNumber(),
                            getSerialNumber(),
                        )
                        // The registration state keeps the verify data and subscriber carried over
                        // from the current state, and its last two fields are set to null.
                        applyState(
                            LoginDomainState.InAppRegistrationState(
                                verify,
                                block,
                                getSubscriberValue(currentState),
                                null,
                                null
                            )
                        )
                    }
                    else -> handleErrorStatus(requestStatus, result, null)
                }
            }
        }
    }

    /**
     * Rebuilds the verify step from the current state with a null error block, so any previously
     * shown error is dropped.
     */
    private suspend fun setupCreateAccountVerifyState() {
        val currentState = loginModel.loginDomainState
        applyState(
            LoginDomainState.InAppRegistrationState(
                formInAppVerifyState(currentState),
                null,
                getSubscriberValue(currentState),
                null,
                null
            )
        )
    }

    /**
     * Starts the forgot-password flow at Begin with null fields and 0L, ignoring the current
     * state.
     */
    private suspend fun setupForgotPasswordBeginState() {
        applyState(
            LoginDomainState.ForgotPassword(
                null,
                ForgotPasswordState.Begin(null, null, null, 0L),
                null
            )
        )
    }

    /**
     * Attaches the validation message to whichever login state is current, and states other than
     * the three handled here are left unchanged.
     */
    private suspend fun setupValidationErrorState(message: String?) {
        val currentState = loginModel.loginDomainState
        val serial = coreSystemProvider.getSerial()
        val accountNumber = getAccountNumber()
        val block = LoginStateErrorBlock(null, message, false, null, null, null, accountNumber, serial)
        when (currentState) {
            is LoginDomainState.PROVIDER -> {
                // For the provider flow, the stored redirect, pid and login data are cleared
                // before the provider state is shown again with the error.
                repository.resetRedirect()
                repository.clearStoredPid()
                repository.clearLoginStoredData()
                setupProviderState(block)
            }
            is LoginDomainState.CredentialUsPsw -> {
                // The current credential sub-state is passed along so that only the error block
                // changes.
                setupCredentialUswPswState(block, currentState.credentialUsPswSubState)
            }
            is LoginDomainState.CredentialLink -> {
                // A copy carrying the error block is posted, so collectors that skip an equal
                // state still see the change.
                applyState(currentState.copy(loginStateErrorBlock = block))
            }
            else -> {}
        }
    }

    /**
     * Sets the theme flag on the model and stores the newly launched job in awaitQrJob.
     */
    private fun startQRScanningAwaiting() {
        loginModel.isThemeSelected = true
        awaitQrJob = defaultScope.launch {
        }
    }

    /**
     * Chooses the endpoint by the kids-module flag, and run makes the result of the chosen call
     * the return value.
     */
    private suspend fun updateProfileType(profile: Profile, newProfile: Profile) = run {
        val platform = AppConfigProvider.config.platform
        val isKidsModuleEnabled = AppConfigProvider.config.getIsKidsModuleEnabled()
        val api = repository.netDataSource.api
        if (isKidsModuleEnabled) {
            api.updateProfileNewApi(platform, profile, newProfile)
        } else {
            api.updateProfile(profile, newProfile)
        }
    }

    public suspend fun activateProfile(
        profile: Profile,
        login: String,
        showNotification: Boolean = false,
    ) {
        loginModel.changeStateToRequest()
        val platform = AppConfigProvider.config.let { config -> config.platform }
        // The repository call runs on the io dispatcher, and this function suspends until it
        // finishes, so the notification below is only added after activation returns without
        // throwing.
        withContext(dispatcherProvider.io) {
            repository.activateProfile(profile, platform, login)
        }
        if (showNotification) {
            // The notification has an empty title and text and is stamped with the current time.
            NotificationEngine.addNotification(
                Notification(
                    NotificationType.PROFILE_CHANGED,
                    "",
                    "",
                    System.currentTimeMillis()
                ),
                false
            )
        }
    }

    public companion object {
        public fun getSignUpRedirectLink(): String = AppConfigProvider.config.let { config ->
            if (AppConfigProvider.config.isGuestMode) {
                AppConfigProvider.config.systemProvider.getSignUpRedirectToWebUrl()
            } else {
                AppConfigProvider.config.systemProvider.getSignUpRedirectToWebUrl()
            }
        }

        /**
         * For example, a REQUEST whose previousState is an InAppRegistrationState with subscriber
         * S returns S, while a REQUEST wrapping any other state returns null.
         */
        public fun getSubscriberValue(loginState: LoginDomainState): Subscriber? {
            return if (loginState is LoginDomainState.InAppRegistrationState) loginState.subscriber else if (loginState is LoginDomainState.REQUEST && loginState.previousState is LoginDomainState.InAppRegistrationState) (loginState.previousState as LoginDomainState.InAppRegistrationState).subscriber else null
        }

        /**
         * If no Verify state is found directly or inside a REQUEST, both values stay null and the
         * result is Verify(null, null).
         */
        public fun formInAppVerifyState(loginState: LoginDomainState): InAppState.Verify {
            var registerData: RegisterData? = null
            var timer: Long? = null

            if (loginState is LoginDomainState.InAppRegistrationState) {
                val state: InAppState? = loginState.inAppState
                if (state is InAppState.Verify) {
                    registerData = state.registerData
                    timer = state.codeTimeRetrieve
                }
            } else if (loginState is LoginDomainState.REQUEST) {
                val prevState = loginState.previousState
                if (prevState is LoginDomainState.InAppRegistrationState) {
                    val state: InAppState? = prevState.inAppState
                    if (state is InAppState.Verify) {
                        registerData = state.registerData
                        timer = state.codeTimeRetrieve
                    }
                }
            }

            return InAppState.Verify(timer, registerData)
        }

        /**
         * Returns true only for an ERROR carrying the geo-block internal error, and a null status
         * gives false.
         */
        public fun checkIsWG0062(status: RequestStatus?): Boolean {
            return status is RequestStatus.ERROR && status.internalError == InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
        }
    }

}
