package com.tordanor.android.login_core.domain

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock

/**
 * count takes the current time in milliseconds, so blocks built at different moments always differ
 * in count.
 */
fun formLoginErrorSpamBlock(
    requestStatus: RequestStatus.ERROR,
    timeStampUnblock: Long?,
    login: String?,
    password: String?
) = LoginStateErrorBlock(
    errorCode = requestStatus.receivedServerErrorCode,
    message = requestStatus.message,
    false,
    timeStampUnblock = timeStampUnblock,
    internalError = InternalErrorResult.SPAM_BLOCK,
    count = System.currentTimeMillis(),
    password = password,
    login = login
)

// output for SPAM_BLOCK error
fun formSpamBlockState(
    previousState: LoginDomainState,
    timeStampUnblock: Long?,
    requestStatus: RequestStatus.ERROR,
    login: String?,
    password: String?,
    isOmsLogin: Boolean,
    isSaveCredentials: Boolean?,
    isProvider: Boolean
): LoginDomainState {
    // Credential screens are rebuilt so they carry the block. SecurityCode keeps its instance.
    // BEGIN and PROVIDER are routed by isProvider. Every other state becomes a generic ERROR.
    when (previousState) {
        is LoginDomainState.CredentialUsPsw -> {
            return LoginDomainState.CredentialUsPsw(
                loginStateErrorBlock = formLoginErrorSpamBlock(
                    requestStatus,
                    timeStampUnblock,
                    login,
                    password
                ),
                doneButtonActive = isOmsLogin,
                saveCredentials = isSaveCredentials == true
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
                selectorActive = !AppConfigProvider.config.isOnlyPinLoginAvailable
            )
        }
        is LoginDomainState.SecurityCode -> {
            // This mutates the caller's object, so any holder of previousState sees the new error
            // block.
            previousState.loginStateErrorBlock = formLoginErrorSpamBlock(
                requestStatus,
                timeStampUnblock,
                login,
                password
            )
            return previousState
        }
        is LoginDomainState.BEGIN, is LoginDomainState.PROVIDER -> {
            // A BEGIN state with isProvider false falls through to the username/password screen,
            // not the provider screen.
            return if (isProvider) {
                LoginDomainState.PROVIDER(
                    loginStateErrorBlock = formLoginErrorSpamBlock(
                        requestStatus,
                        timeStampUnblock,
                        login,
                        password
                    ),
                    isProgressBarActive = false
                )
            } else {
                LoginDomainState.CredentialUsPsw(
                    loginStateErrorBlock = formLoginErrorSpamBlock(
                        requestStatus,
                        timeStampUnblock,
                        login,
                        password
                    ),
                    doneButtonActive = isOmsLogin,
                    saveCredentials = isSaveCredentials == true
                )
            }
        }
        else -> {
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
