/*
 * Builds the login state to show when the server answers with a spam block. formSpamBlockState
 * picks the next state from the state the user was on, and every branch attaches an error block
 * from formLoginErrorSpamBlock. Credential and provider screens get a fresh state object. A
 * security code state is changed in place, and any other state becomes ERROR.
 */
package com.tordanor.android.login_core.domain

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.PSW_STRONG
import com.tordanor.android.base_core.domain.login.entity.PasswordPolicyData
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.login.entity.RegisterDataDTO

fun formLoginErrorSpamBlock(
    requestStatus: RequestStatus.ERROR,
    timeStampUnblock: Long?,
    accountNumber: String?,
    serial: String?
) = LoginStateErrorBlock(
    errorCode = requestStatus.receivedServerErrorCode,
    errorMessage = requestStatus.message,
    hideErrorMessage = false,
    spamBlockTime = timeStampUnblock,
    internalError = InternalErrorResult.SPAM_BLOCK,
    spamBlockTimeStart = System.currentTimeMillis(),
    accountNumber = accountNumber,
    serialNumber = serial
)

// output for SPAM_BLOCK error
fun formSpamBlockState(
    state: LoginDomainState?,
    limitTime: Long?,
    erorStatus: RequestStatus.ERROR,
    serial: String?,
    accountNumber: String?,
    isResetPasswordAllowed: Boolean,
    isGuestModeAllowed: Boolean,
    isExternalLogin: Boolean
): LoginDomainState {
    val previousState = state
    val timeStampUnblock = limitTime
    val requestStatus = erorStatus
    val login = accountNumber
    val password = serial
    // The locals only rename the parameters. serial is passed on as the block's serialNumber, and
    // accountNumber as its accountNumber.
    when (previousState) {
        is LoginDomainState.CredentialUsPsw -> {
            // A new state is built, so only the error block and the two flags carry over; no
            // fields of the old state are passed on.
            return LoginDomainState.CredentialUsPsw(
                loginStateErrorBlock = formLoginErrorSpamBlock(
                    requestStatus,
                    timeStampUnblock,
                    login,
                    password
                ),
                isResetPasswordAvailable = isResetPasswordAllowed,
                showBackButton = isGuestModeAllowed
            )
        }
        is LoginDomainState.CredentialLink -> {
            return LoginDomainState.CredentialLink(
                loginStateErrorBlock = formLoginErrorSpamBlock(
                    requestStatus,
                    timeStampUnblock,
                    login,
                    password
                ),
                isBackButtonEnable = !AppConfigProvider.config.isOnlyPinLoginAvailable
            )
        }
        is LoginDomainState.SecurityCode -> {
            // The same SecurityCode instance is changed and returned, so any holder of it sees the
            // new error block.
            previousState.loginStateErrorBlock = formLoginErrorSpamBlock(
                requestStatus,
                timeStampUnblock,
                login,
                password
            )
            return previousState
        }
        is LoginDomainState.BEGIN, is LoginDomainState.PROVIDER -> {
            // From BEGIN, an external login goes to PROVIDER and any other login to the user and
            // password screen. From PROVIDER the state stays PROVIDER, always with the back button
            // hidden.
            return if (isExternalLogin || previousState is LoginDomainState.PROVIDER) {
                LoginDomainState.PROVIDER(
                    loginStateErrorBlock = formLoginErrorSpamBlock(
                        requestStatus,
                        timeStampUnblock,
                        login,
                        password
                    ),
                    showBackButton = false
                )
            } else {
                LoginDomainState.CredentialUsPsw(
                    loginStateErrorBlock = formLoginErrorSpamBlock(
                        requestStatus,
                        timeStampUnblock,
                        login,
                        password
                    ),
                    isResetPasswordAvailable = isResetPasswordAllowed,
                    showBackButton = isGuestModeAllowed
                )
            }
        }
        else -> {
            // Any other previous state, null included, ends in an ERROR state that carries the
            // block.
            return LoginDomainState.ERROR(
                formLoginErrorSpamBlock(
                    requestStatus,
                    timeStampUnblock,
                    login,
                    password
                )
            )
        }
    }
}

// The server's registration answer as the login states carry it; a STRONG policy asks for a strong password.
fun RegisterDataDTO.toRegisterData() = RegisterData(
    timePeriod,
    timedValue,
    id,
    passwordPolicy?.let { PasswordPolicyData(it.pattern, it.name == PSW_STRONG) },
)
