/*
 * Runs the subscriber registration and phone login steps against the repository and publishes the
 * resulting LoginDomainState values through applyState. Both suspend request steps first apply the
 * request state from loginModel and then branch on the RequestStatus. Success moves to the next
 * screen state, listed internal errors rebuild a form state that carries a LoginStateErrorBlock,
 * and any other error goes to handleErrorStatus. finishSpamBlock reads the last state kept in
 * loginModel and applies an equivalent one with the error block cleared. TOA acceptance is
 * launched in defaultScope, so callers do not wait for it.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.InAppRegistrationSubState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.login_core.utils.IsoUtils
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Use case that turns repository results into login screen states, using the system provider for
 * device facts such as the serial and TV box mode.
 */
class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val coreSystemProvider: SystemProviderImpl,
) : BaseUseCase {

    /**
     * Scope for work that should run on without the caller waiting, such as doAcceptToa; jobs
     * started here are not tied to the suspend call that started them.
     */
    val defaultScope = DefaultDomainScope()
    /**
     * Holds the request state and the last applied state, which finishSpamBlock reads to rebuild
     * the current screen.
     */
    val loginModel = LoginModel()
    /**
     * Created with default arguments, so there is no replay buffer and a value emitted before a
     * collector subscribes is not delivered to that collector.
     */
    val loginDomainState = MutableSharedFlow<LoginDomainState>()

    // Registers the subscriber and moves to the verify step, or back to the
    // registration start with an error block for validation errors.
    private suspend fun createSubscriber(subscriber: Subscriber) {
        // Applied before the network call so the screen shows a request in progress; each result
        // branch below applies a later state in its place.
        applyState(loginModel.changeStateToRequest(), null)
        val platform = AppConfigProvider.config.platform
        val result = repository.registerSubscriber(platform, subscriber)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // The server id is written back onto the same subscriber object before it goes
                // into the verify state and the info message, so both carry it; it stays null when
                // the response has no data.
                subscriber.id = result.data?.id
                applyState(
                    LoginDomainState.InAppRegistrationState(
                        InAppState.Verify(null, result.data),
                        null,
                        subscriber,
                        InfoMessage(InfoMessageType.SUBSCRIBER_CREATED, subscriber),
                        null,
                    ),
                    null,
                )
            }
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                // These errors keep the user on the registration start screen with the error
                // attached, rather than passing through the shared error handling in the else
                // branch.
                InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_UNIQUE,
                InternalErrorResult.SUBSCRIPTION_IS_NOT_ACTIVE,
                InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_FIRST_NAME_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_LAST_NAME_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_ADDRESS_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_CITY_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_ZIP_CODE_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_COUNTRY_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_TIME_ZONE_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_STATE_IS_NOT_VALID,
                InternalErrorResult.SUBSCRIBER_USERNAME_IS_REQUIRED,
                InternalErrorResult.SUBSCRIBER_USERNAME_IS_TOO_LONG_MAXIMUM_80,
                InternalErrorResult.SUBSCRIBER_USERNAME_NOT_CORRESPOND_TO_PATTERN,
                InternalErrorResult.SUBSCRIBER_USERNAME_NOT_UNIQUE,
                InternalErrorResult.UNSUPPORTED_PLATFORM,
                InternalErrorResult.UNKNOWN_PROVIDER_HOSTNAME -> {
                    val receivedServerErrorCode = requestStatus.receivedServerErrorCode
                    val spamBlockTime = requestStatus.spamBlockTime
                    val internalError = requestStatus.internalError
                    // The block stores the current time here, while the phone login path passes
                    // null in this position and a server message instead.
                    val currentTimeMillis = System.currentTimeMillis()
                    val serial = coreSystemProvider.getSerial()
                    // The account number and device serial are put into the error block alongside
                    // the server code.
                    val accountNumber = getAccountNumber()
                    val errorBlock = LoginStateErrorBlock(
                        receivedServerErrorCode,
                        null,
                        true,
                        spamBlockTime,
                        internalError,
                        currentTimeMillis,
                        accountNumber,
                        serial,
                    )
                    // The subscriber is passed back so the registration start state can be rebuilt
                    // with what the user entered.
                    setupBeginInAppState(subscriber, errorBlock, null)
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
        }
    }

    // Accepts the terms of agreement in the background.
    private fun doAcceptToa() {
        defaultScope.launch {
            repository.acceptToa()
        }
    }

    // Re-applies the current screen state without its spam block.
    private suspend fun finishSpamBlock() {
        // Only the listed state types are re-applied; any other state leaves the screen unchanged.
        val state = loginModel.loginDomainState
        when (state) {
            is LoginDomainState.CredentialLink -> setupCredentialLinkCodeState()
            is LoginDomainState.CredentialUsPsw ->
                setupCredentialUswPswState(null, state.credentialUsPswSubState)
            is LoginDomainState.PROVIDER -> setupProviderState(null)
            is LoginDomainState.SecurityCode -> applyState(
                LoginDomainState.SecurityCode(
                    null,
                    state.pid,
                    state.psw,
                    state.userName,
                    state.lincCode,
                    accessToken = state.accessToken,
                ),
                null,
            )
            is LoginDomainState.InAppRegistrationState -> applyState(
                LoginDomainState.InAppRegistrationState(
                    formInAppVerifyState(state),
                    null,
                    getSubscriberValue(state),
                    null,
                    null,
                ),
                null,
            )
            is LoginDomainState.VerifySmsCode -> {
                // A fresh timestamp replaces the old one, while the phone number, id and previous
                // state are kept, so the code screen can still return to where it came from.
                val code = state as LoginDomainState.VerifySmsCode
                applyState(
                    LoginDomainState.VerifySmsCode(
                        code.phoneNumber,
                        code.id,
                        null,
                        System.currentTimeMillis(),
                        null,
                        null,
                        code.state,
                    ),
                    null,
                )
            }
            else -> Unit
        }
    }

    // Requests an SMS code for the phone number and opens the code screen,
    // or shows the phone form again with an error block.
    private suspend fun initLoginViaPhoneNumber(phoneNumber: String, state: LoginDomainState) {
        // Read before the request and used only when building the credential form after an error.
        val isDeviceTVBox = coreSystemProvider.isDeviceTVBox
        applyState(loginModel.changeStateToRequest(), null)
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.initLoginViaPhoneNumber(platform, phoneNumber)
        // On success the code screen gets the returned id, the current time and the caller's
        // state, which finishSpamBlock later carries over unchanged.
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED,
                InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED,
                InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED,
                InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED,
                InternalErrorResult.PHONE_NUMBER_NOT_VALID,
                InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS -> {
                    // For NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED and
                    // NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED the block time is the fixed value
                    // 300000. For the other listed errors it is the server's remainsSeconds as a
                    // Long, so a response with remainsSeconds 60 gives 60, and it is null when the
                    // response has no data.
                    val blockTime: Long? =
                        if (requestStatus.internalError != InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED &&
                            requestStatus.internalError != InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
                        ) {
                            result.data?.remainsSeconds?.toLong()
                        } else {
                            300000L
                        }
                    val receivedServerErrorCode = requestStatus.receivedServerErrorCode
                    val message = requestStatus.message
                    val internalError = requestStatus.internalError
                    val serial = coreSystemProvider.getSerial()
                    val accountNumber = getAccountNumber()
                    // Unlike the registration path, the server message is kept and no timestamp is
                    // stored.
                    val errorBlock = LoginStateErrorBlock(
                        receivedServerErrorCode,
                        message,
                        false,
                        blockTime,
                        internalError,
                        null,
                        accountNumber,
                        serial,
                    )
                    // A caller in in-app registration is sent back to its Creating step with a
                    // phone sub-state, using the stored default password pattern and strong
                    // password flag. Any other caller gets the credential form with a phone
                    // sub-state. Both use the phone prefix derived from the repository's country
                    // ISO and the same block time.
                    val newState = if (state is LoginDomainState.InAppRegistrationState) {
                        val defaultPasswordPattern =
                            repository.loginSharedPrefDataSource.sharedPreferencesGet.getDefaultPasswordPattern()
                        val defaultStrongPasswordEnabled =
                            repository.loginSharedPrefDataSource.sharedPreferencesGet.isDefaultStrongPasswordEnabled()
                        LoginDomainState.InAppRegistrationState(
                            InAppState.Creating(defaultPasswordPattern, defaultStrongPasswordEnabled),
                            errorBlock,
                            null,
                            null,
                            InAppRegistrationSubState.Phone(
                                null,
                                IsoUtils.getPhonePrefix(repository.getCountryIso()),
                                blockTime,
                                null,
                            ),
                        )
                    } else {
                        val isResetPasswordAllowed = repository.getIsResetPasswordAllowed()
                        // On a TV box guest mode follows the app config flag; on other devices it
                        // is always on.
                        val isGuestModeOn = if (isDeviceTVBox) {
                            coreSystemProvider.isNoraGo()
                            AppConfigProvider.config.isGuestMode
                        } else {
                            true
                        }
                        // Whether in-app or sign-up registration is offered comes from
                        // isInAppOrSingUpRegistrationOn, and the sign-up button flag comes from
                        // the system provider.
                        val inAppOrSingUpRegistrationOn = isInAppOrSingUpRegistrationOn()
                        val phone = CredentialUsPswSubState.Phone(
                            IsoUtils.getPhonePrefix(repository.getCountryIso()),
                            blockTime,
                        )
                        LoginDomainState.CredentialUsPsw(
                            errorBlock,
                            isResetPasswordAllowed,
                            isGuestModeOn,
                            inAppOrSingUpRegistrationOn,
                            phone,
                            coreSystemProvider.isSignUpButtonEnable(),
                        )
                    }
                    // Replaces the request state applied above with the rebuilt form.
                    applyState(newState, null)
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
            is RequestStatus.SUCCESS -> applyState(
                LoginDomainState.VerifySmsCode(
                    phoneNumber,
                    result.data?.id,
                    null,
                    System.currentTimeMillis(),
                    null,
                    null,
                    state,
                ),
                null,
            )
        }
    }
}
