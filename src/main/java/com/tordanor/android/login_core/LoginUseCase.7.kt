/*
 * Calls the login API for password-reset and in-app registration verification codes, and turns
 * each response into a LoginDomainState that it passes to applyState. Each method reads the
 * platform from AppConfigProvider and makes one suspending call through the repository. It then
 * branches on the RequestStatus. A success builds the next screen state. A listed set of internal
 * errors rebuilds the same screen state with a LoginStateErrorBlock attached. Any other error goes
 * to handleErrorStatus. The forgot-password methods build each ForgotPasswordState from their own
 * arguments, while the registration method reads loginModel.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.TimeUnit

/**
 * Depends on the concrete repository and system-provider implementations, and reaches the network
 * API directly through repository.netDataSource.api.
 */
class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val coreSystemProvider: SystemProviderImpl,
) : BaseUseCase {
    /**
     * Holds the domain state that retrieveCreateAccountVerifyCode reads, and supplies the request
     * state it applies before calling the network.
     */
    val loginModel = LoginModel()

    /**
     * Created with default settings, so it has no replay: a collector only sees values emitted
     * after it subscribes.
     */
    val loginDomainState = MutableSharedFlow<LoginDomainState>()

    /**
     * code, codeTimeout and codeRequestTime are not all sent to the server; they are copied into
     * the ChangePassword state so they carry into the next state.
     */
    private suspend fun resetPassword(
        registerData: RegisterData?,
        password: String,
        code: String,
        contact: String?,
        codeTimeout: Long?,
        codeRequestTime: Long,
    ) {
        val platform = AppConfigProvider.config.platform
        // A null registerData still makes the call, sending an empty id.
        val result = repository.netDataSource.api.resetPassword(platform, registerData?.id ?: "", password, code)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // On a TV box, success leaves the change-password screen:
                // setupCredentialUswPswState runs and a PASSWORD_CHANGED notification is queued,
                // instead of the inline PASSWORD_UPDATED message.
                if (!coreSystemProvider.isDeviceTVBox) {
                    // Stay on the change password screen and show the confirmation message
                    val changePassword = ForgotPasswordState.ChangePassword(
                        contact ?: "",
                        registerData,
                        code,
                        codeTimeout,
                        codeRequestTime,
                    )
                    applyState(
                        LoginDomainState.ForgotPassword(
                            null,
                            changePassword,
                            InfoMessage(InfoMessageType.PASSWORD_UPDATED, null),
                        ),
                        null,
                    )
                } else {
                    setupCredentialUswPswState()
                    NotificationEngine.addNotification(
                        Notification(NotificationType.PASSWORD_CHANGED, "", "", System.currentTimeMillis()),
                        false,
                    )
                }
            }
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                // These five errors keep the ChangePassword state with the same contact, code and
                // timing values, plus an error block. For example, an invalid code leaves every
                // input unchanged and only adds the error.
                InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED,
                InternalErrorResult.PASSWORD_IS_NOT_VALID,
                InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_IS_INVALID -> {
                    val changePassword = ForgotPasswordState.ChangePassword(
                        contact ?: "",
                        registerData,
                        code,
                        codeTimeout,
                        codeRequestTime,
                    )
                    // Across this class, the error blocks differ only in the server code, message
                    // and internal error; the false/null flags, the current timestamp and the
                    // account and serial numbers are filled the same way each time.
                    val errorBlock = LoginStateErrorBlock(
                        requestStatus.receivedServerErrorCode,
                        requestStatus.message,
                        false,
                        null,
                        requestStatus.internalError,
                        System.currentTimeMillis(),
                        getAccountNumber(),
                        getSerialNumber(),
                    )
                    applyState(LoginDomainState.ForgotPassword(errorBlock, changePassword, null), null)
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
        }
    }

    /**
     * Requests a code for in-app registration. Success and the throttling errors both rebuild
     * InAppRegistrationState from the state read after the request state was applied.
     */
    private suspend fun retrieveCreateAccountVerifyCode(contact: String) {
        applyState(loginModel.changeStateToRequest(), null)
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.retrieveVerifyCode(platform, contact)
        // Read after the network call returns, so it holds whatever loginModel contains at that
        // moment, not necessarily the state from before the request.
        val currentState = loginModel.loginDomainState
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                applyState(
                    LoginDomainState.InAppRegistrationState(
                        formInAppVerifyState(currentState),
                        null,
                        getSubscriberValue(currentState),
                        null,
                        null,
                    ),
                    null,
                )
            }
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                // Only these throttling errors keep the verify step with an error block; every
                // other error goes to the generic handler.
                InternalErrorResult.NO_MORE_REQUEST_ATTEMPTS_ARE_ALLOWED,
                InternalErrorResult.TOO_MANY_REQUEST -> {
                    val verify = formInAppVerifyState(currentState)
                    val errorBlock = LoginStateErrorBlock(
                        requestStatus.receivedServerErrorCode,
                        requestStatus.message,
                        false,
                        null,
                        requestStatus.internalError,
                        System.currentTimeMillis(),
                        getAccountNumber(),
                        getSerialNumber(),
                    )
                    applyState(
                        LoginDomainState.InAppRegistrationState(
                            verify,
                            errorBlock,
                            getSubscriberValue(currentState),
                            null,
                            null,
                        ),
                        null,
                    )
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
        }
    }

    /**
     * Requests a new password-reset code. A success starts a Verify state timestamped with the
     * current time.
     */
    private suspend fun retrievePasswordVerifyCode(registerData: RegisterData?, contact: String) {
        val platform = AppConfigProvider.config.platform
        // As in resetPassword, a null registerData sends an empty id.
        val result = repository.netDataSource.api.retrievePasswordVerifyCode(platform, registerData?.id ?: "", contact)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // The fixed 60000 goes in the same argument slot that the error branch fills with
                // a delay converted to milliseconds.
                val verify = ForgotPasswordState.Verify(contact, registerData, 60000L, System.currentTimeMillis())
                applyState(LoginDomainState.ForgotPassword(null, verify, null), null)
            }
            is RequestStatus.ERROR -> when (requestStatus.internalError) {
                InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_NEW_CODE_REQUEST_ALLOWED,
                InternalErrorResult.PASSWORD_RESET_TOO_MANY_NEW_CODE_REQUEST,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED -> {
                    // The server reports the delay in seconds
                    val delay = (result.data as Long?)?.let { TimeUnit.SECONDS.toMillis(it) }
                    // If the response has no data, the delay is null. Otherwise, for example, data
                    // of 30 becomes 30000 ms, measured from the timestamp taken here.
                    val verify = ForgotPasswordState.Verify(contact, registerData, delay, System.currentTimeMillis())
                    val errorBlock = LoginStateErrorBlock(
                        requestStatus.receivedServerErrorCode,
                        requestStatus.message,
                        false,
                        null,
                        requestStatus.internalError,
                        System.currentTimeMillis(),
                        getAccountNumber(),
                        getSerialNumber(),
                    )
                    // Keeps the user on the Verify state with the error block attached, together
                    // with any server-given wait computed above.
                    applyState(LoginDomainState.ForgotPassword(errorBlock, verify, null), null)
                }
                else -> handleErrorStatus(requestStatus, result, null)
            }
        }
    }
}
