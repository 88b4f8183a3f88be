package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.domain.push.PushRepository
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class LoginUseCase(
    private val repository: LoginRepositoryImpl,
    private val coreSystemProvider: SystemProviderImpl,
    private val pushRepository: PushRepository,
    private val pushProvider: PushProvider,
    private val masterBrain: MasterBrain,
    private val trueIdLoginProvider: TrueIdLoginProvider,
    private val dispatcherProvider: DispatcherProvider,
) : BaseUseCase {

    private val defaultScope = DefaultDomainScope(dispatcherProvider.io)

    private var profilesManagementData: ProfileManagementData? = null

    private var profiles: List<Profile>? = null
    private var awaitQrJob: Job? = null

    private val loginModel = LoginModel()

    /**
     * Events never suspend the sender. If a collector falls more than three behind, the oldest
     * pending events are dropped, and late subscribers get none of the earlier ones.
     */
    private val _eventFlow = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val eventFlow = _eventFlow

    /**
     * With no replay and no buffer, an emit suspends until every current subscriber takes the
     * state, and a state emitted while nothing collects is lost.
     */
    private val _loginStateFlow = MutableSharedFlow<LoginDomainState>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    val loginDomainState = _loginStateFlow

    // Drops any error info attached to the given state so it is rendered clean
    private fun clearErrorValue(state: LoginDomainState) {
        when (state) {
            is LoginDomainState.PROVIDER -> state.loginStateErrorBlock = null
            is LoginDomainState.CredentialUsPsw -> state.loginStateErrorBlock = null
            is LoginDomainState.CredentialLink -> state.loginStateErrorBlock = null
            is LoginDomainState.LoginByQR -> state.loginStateErrorBlock = null
            is LoginDomainState.ForgotPassword -> state.loginStateErrorBlock = null
            is LoginDomainState.InAppRegistrationState -> {
                state.loginStateErrorBlock = null
                // Registration state also drops its info message, not just the error.
                state.infoMessage = null
            }
            else -> Unit
        }
    }

    private suspend fun confirmResetPasswordVerifyCode(
        registerData: RegisterData?,
        code: String,
        login: String,
        resendTime: Long?,
        codeTime: Long,
    ) {
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.confirmResetPasswordCode(
            platform,
            registerData?.id ?: "",
            code,
        )
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // The confirmed code is carried into the change step so the new password can be
                // sent along with it.
                val changePassword = ForgotPasswordState.ChangePassword(login, registerData, code, resendTime, codeTime)
                applyState(LoginDomainState.ForgotPassword(null, changePassword, null), null)
            }
            is RequestStatus.ERROR -> {
                when (requestStatus.internalError) {
                    // Code-related errors keep the user on the verification step
                    InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                    InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED,
                    InternalErrorResult.PASSWORD_IS_NOT_VALID,
                    InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_IS_INVALID -> {
                        // Resend and code times are passed on unchanged, so the verify step keeps
                        // its original timing.
                        val verify = ForgotPasswordState.Verify(login, registerData, resendTime, codeTime)
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            null,
                            requestStatus.internalError,
                            System.currentTimeMillis(),
                            getAccountNumber(),
                            getSerialNumber(),
                        )
                        applyState(LoginDomainState.ForgotPassword(block, verify, null), null)
                    }
                    else -> handleErrorStatus(requestStatus, result, null)
                }
            }
        }
    }

    private suspend fun createProfile(profile: Profile) {
        // The request state is shown first so the UI reflects the pending call.
        applyState(loginModel.changeStateToRequest(), null)
        // A thrown exception becomes an error result, so network failures take the same error path
        // as server errors.
        val result = try {
            repository.netDataSource.createProfile(profile)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        if (result.requestStatus != RequestStatus.SUCCESS) {
            // This assumes every non-success status here is an ERROR.
            val error = result.requestStatus as RequestStatus.ERROR
            when (error.internalError) {
                // A duplicate name keeps the user on the profile form with the entered profile and
                // a displayable error block.
                InternalErrorResult.PROFILE_NAME_MUST_BE_UNIQ -> {
                    val block = LoginStateErrorBlock(
                        error.receivedHTTPErrorCode,
                        error.message,
                        true,
                        null,
                        error.internalError,
                        null,
                        null,
                        null,
                    )
                    applyState(LoginDomainState.CreateProfile(profile, block), null)
                }
                else -> handleErrorStatus(result.requestStatus as RequestStatus.ERROR, result, null)
            }
            // Stops here so a failed creation neither reloads the environment nor posts the
            // profile-added notification.
            return
        }
        // The environment is reloaded before the notification is posted, so the new profile is
        // already loaded when the notice appears.
        processEnvironment()
        NotificationEngine.addNotification(
            Notification(NotificationType.PROFILE_ADDED, "", "", System.currentTimeMillis()),
            false,
        )
    }
}
