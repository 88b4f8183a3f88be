/*
 * Handles the in-app subscriber verification step of login. It reads the account and serial
 * numbers from the login state held in loginModel. A verification result either starts polling the
 * repository's registration-status API or publishes an incorrect-code error. Every outcome is
 * passed to applyState as an InAppRegistrationState that carries the subscriber value from
 * getSubscriberValue.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginDomainState.InAppRegistrationState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class LoginUseCase(private val repository: LoginRepositoryImpl, private val loginModel: LoginModel, private val coreSystemProvider: SystemProviderImpl) :
    BaseUseCase {

    /**
     * Checks state types in a fixed order: the two credential-bearing states first, then the two
     * selected-subscriber states. It yields an empty string if no type matches or every matching
     * value is null.
     */
    val accountNumber: String
        get() {
            val accountNumberState = (loginModel.loginDomainState as? LoginDomainState.SelectCredentialState)?.credential?.accountNumber
                ?: (loginModel.loginDomainState as? InAppRegistrationState)?.credential?.accountNumber

            return accountNumberState
                ?: ((loginModel.loginDomainState as? LoginDomainState.SelectSubscriberState)
                    ?.selectedSubscriber?.accountNumber
                    ?: (loginModel.loginDomainState as? SelectSubscriber)?.selectedSubscriber?.accountNumber
                    ?: "")
        }

    /**
     * Uses the same lookup order as accountNumber, but for the serial number.
     */
    val serialNumber: String
        get() {
            val serialNumberState = (loginModel.loginDomainState as? LoginDomainState.SelectCredentialState)?.credential?.serialNumber
                ?: (loginModel.loginDomainState as? InAppRegistrationState)?.credential?.serialNumber

            return serialNumberState
                ?: ((loginModel.loginDomainState as? LoginDomainState.SelectSubscriberState)
                    ?.selectedSubscriber?.serialNumber
                    ?: (loginModel.loginDomainState as? SelectSubscriber)?.selectedSubscriber?.serialNumber
                    ?: "")
        }

    suspend fun verificationCallBack(callback: Boolean, state: LoginDomainState) {

        val isSuccess = callback

        // A true result starts status polling with the numbers read from the current state. A
        // false result publishes an incorrect-code error instead.
        if (isSuccess) {
            verifySuccess(accountNumber, serialNumber)
        } else {
            // The view state comes from the model's current state, but the error's subscriber
            // details come from the state argument. Only a SelectSubscriber argument supplies the
            // account and serial numbers.
            val registerState = formInAppVerifyState(loginModel.loginDomainState)
            applyState(
                InAppRegistrationState(
                    userInAppState = registerState,
                    errorBlock = if (state is SelectSubscriber) LoginStateErrorBlock(
                        internalErrorResult = InternalErrorResult.INCORRECT_VERIFICATION_CODE,
                        accountNumber = state.selectedSubscriber.accountNumber,
                        serialNumber = state.selectedSubscriber.serialNumber
                    ) else LoginStateErrorBlock(internalErrorResult = InternalErrorResult.INCORRECT_VERIFICATION_CODE),
                    subscriber = getSubscriberValue(loginModel.loginDomainState)
                ),
                null
            )
        }
    }

    // Polls the registration status once a second until it leaves the pending states, then applies the outcome.
    suspend fun verifySuccess(
        accountNumber: String,
        serialNumber: String
    ) {
        // Captured once, so every request and both final branches use the same subscriber type and
        // base state, even if the model changes while polling.
        val state = loginModel.loginDomainState
        val systemData = coreSystemProvider.getLoginSystemData()
        var dataResult: DataResult<RegisterStatus>? = null
        do {
            // The wait runs before each request, so the first check happens about one second after
            // the call. There is no attempt limit: the loop ends only on a status outside the two
            // pending values, including null, or on cancellation.
            delay(1000L)
            dataResult = try {
                val subscriber = getSubscriberValue(state)
                repository.netDataSource.api
                    .checkRegisterStatus(
                        login = accountNumber,
                        pass = serialNumber,
                        typeLogin = subscriber,
                        macAddress = systemData.macAddress,
                        serialNumber = systemData.serialNumber
                    )
            } catch (e: CancellationException) {
                // Must precede the generic catch, since CancellationException is itself an
                // Exception. Rethrowing it lets coroutine cancellation stop the loop instead of
                // becoming an error result.
                throw e
            } catch (e: Exception) {
                // Any other thrown exception becomes an error result with null data, which ends the loop
                // and is reported as a failed registration.
                DataResult.error(cause = e)
            }

            // Declared inside the do block because Kotlin lets the while condition read it.
            val getData = dataResult.data
        } while (getData == RegisterStatus.InProcess || getData == RegisterStatus.WaitingForEmailConfirmation)

        val status = dataResult.data
        // Only a null or FAILED final status counts as failure; every other status reaching here
        // takes the verified branch.
        val error = if (status == null || status == RegisterStatus.FAILED) {
            // These read the class properties, which look up the numbers from the model's state as
            // it is now, not the parameters passed to this method.
            LoginStateErrorBlock(
                internalErrorResult = InternalErrorResult.REGISTRATION_REQUEST_HAS_FAILED,
                accountNumber = this.accountNumber,
                serialNumber = this.serialNumber
            )
        } else null

        // The success view is formed from LoginDomainState.SUCCESS, and an info message names the
        // verified subscriber.
        if (error == null) {
            applyState(
                InAppRegistrationState(
                    userInAppState = formInAppVerifyState(LoginDomainState.SUCCESS),
                    subscriber = getSubscriberValue(state),
                    infoMessage = InfoMessage(InfoMessageType.SUBSCRIBER_VERIFIED, getSubscriberValue(state))
                ),
                null
            )
        } else {
            // On failure the view is rebuilt from the state captured before polling, with the
            // registration-failed error attached.
            applyState(
                InAppRegistrationState(
                    userInAppState = formInAppVerifyState(state),
                    subscriber = getSubscriberValue(state),
                    errorBlock = error
                ),
                null
            )
        }
    }
}
