/*
 * Starts a password reset for an email through the repository and turns the result into a
 * forgot-password domain state that is passed to applyState. A success yields a Begin state
 * carrying the returned registration data and a cooldown. A known reset error yields a Begin state
 * with an error block, and other errors go to handleErrorStatus. On TV-box devices, a request that
 * does not end in error continues into the verify step.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl

class LoginUseCase(
    private val repository: LoginRepositoryImpl,
    private val coreSystemProvider: SystemProviderImpl
) : BaseUseCase {

    private suspend fun initiateResetPasswordProcess(email: String) {
        val platform = AppConfigProvider.getConfig().platform
        val requestResult = repository.initiateResetPasswordProcess(platform, email)
        when (val requestStatusLoading = requestResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                val registerData = requestResult.data as RegisterData
                // The cooldown is 60000 ms (one minute), counted from the current time stored in
                // disableControlTimeMilisec; a timestamp of 1000 would end the cooldown at 61000.
                val forgotPasswordState = ForgotPasswordState
                    .Begin(
                        email,
                        registerData,
                        coolDownTimeout = 60000L,
                        disableControlTimeMilisec = System.currentTimeMillis()
                    )
                LoginDomainState.ForgotPassword(
                    infoMessageData = InfoMessage(InfoMessageType.RESET_PASSWORD_BEGIN, null),
                    forgotPasswordData = forgotPasswordState
                ).also { applyState(it, null) }
            }
            is RequestStatus.ERROR -> {
                val internalError = requestStatusLoading.internalError
                when (internalError) {
                    // These five reset-specific errors keep the user on the forgot-password flow.
                    // The error block carries the server error fields and message with no toast.
                    // The Begin state keeps the email but sets the registration data and cooldown
                    // to null and the start time to 0.
                    InternalErrorResult.PASSWORD_RESET_IS_DISABLED,
                    InternalErrorResult.EMAIL_IS_NOT_VALID,
                    InternalErrorResult.PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED ->
                        LoginStateErrorBlock(
                            errorFields = requestStatusLoading.receivedServerErrorCode,
                            message = requestStatusLoading.message,
                            showToast = false,
                            internalError = internalError,
                            timeOfErrorMillisec = System.currentTimeMillis(),
                            accountNumber = accountNumber,
                            serialNumber = serialNumber
                        ).let {
                            LoginDomainState.ForgotPassword(
                                errorData = it,
                                forgotPasswordData = ForgotPasswordState.Begin(email, null, null, 0)
                            ).also { applyState(it, null) }
                        }

                    else -> {
                        // Any other error goes to the shared error handling, and no
                        // forgot-password state is built here.
                        handleErrorStatus(requestStatusLoading, requestResult, null)
                    }
                }
                // On error the verify step is not set up
                return
            }
        }
        // Reached by any status other than ERROR, since the when has no other branch that returns;
        // only TV-box devices move on to the verify state here.
        if (coreSystemProvider.isDeviceTVBox) {
            setupForgotPasswordVerifyState()
        }
    }
}
