/*
 * Runs a login attempt through the repository, optionally follows it with a features request, and
 * routes the outcome to error handling, a relogin callback or success handling. loginDefault first
 * clears the stored session refresh time and moves the model into its request state. It then folds
 * login, features and any thrown exception into one DataResult. On success it requests a push
 * token, stores the refresh time, and continues with either processToa or processEnvironment.
 * onAction hands actions to onActionInternal on the default domain scope.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LoginUseCase(
    private val repository: LoginRepositoryImpl,
    private val coreSystemProvider: SystemProviderImpl,
    private val pushProvider: PushProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val defaultScope: DefaultDomainScope,
    private val loginModel: LoginModel,
) : BaseUseCase {

    suspend fun loginDefault(login: String, password: String, server: String, mac: String, key: String, token: String, rememberMe: Boolean, pin: String, onRelogin: (suspend (DataResult) -> Boolean)? = null, environment: String) {
        coreSystemProvider.isNoraGo()
        // Reset to zero before the attempt; only the success branch writes a real timestamp back.
        repository.loginSharedPrefDataSource.sharedPreferencesGet.lastSessionRefreshingTime = 0L
        loginModel.isThemeSelected = true
        val curState: LoginDomainState = loginModel.changeStateToRequest()
        applyState(curState, null)
        val loginResult: DataResult = try {
            val defaultLoginResult = doLogin(login, password, server, mac, key, token, rememberMe, null, pin)
            // Features are fetched only after a successful login; otherwise status stays null and
            // the login result is used unchanged.
            val featuresResult = if (defaultLoginResult.requestStatus == RequestStatus.SUCCESS) setupIsFeaturesData() else null
            val status = featuresResult?.requestStatus
            // A geo-block reported by the features request turns the login result into an error
            if (status != null && checkIsWG0062(status)) {
                // Keeps the login data but takes the server error code from the features error,
                // tagged as a geo-block internal error.
                DataResult.error(data = defaultLoginResult.data as LoginNetResult?, receivedServerErrorCode = (status as RequestStatus.ERROR).receivedServerErrorCode, errorInternalResult = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK)
            } else {
                defaultLoginResult
            }
        } catch (ex: Exception) {
            // Any exception from the login or features step becomes an error result that carries
            // its message and the exception.
            DataResult.Companion.error(ex.message, null, ex)
        }

        when (val requestStatus = loginResult.requestStatus) {
            is RequestStatus.ERROR -> {
                // The relogin callback is consulted only in relogin mode with a callback supplied;
                // otherwise the error goes straight to processError.
                if (!loginModel.isReLogin || onRelogin == null) {
                    processError(loginResult, requestStatus, login, password, server, mac, key, token)
                    return
                }
                val isProcessed = onRelogin.invoke(loginResult)
                // A true return means the callback handled the error, so processError is skipped.
                if (isProcessed) return
                processError(loginResult, requestStatus, login, password, server, mac, key, token)
            }

            is RequestStatus.SUCCESS -> {
                SPlog.d("LOGIN_CORE_usecase", "login success")

                // The token arrives through a callback, and applySetPushToken is launched on the
                // default scope, so login does not wait for it.
                pushProvider.getToken { token ->
                    defaultScope.launch { coreSystemProvider.applySetPushToken(token) }
                }
                loginModel.loginDomainState = LoginDomainState.SUCCESS
                loginModel.changeStateToRequest()
                repository.loginSharedPrefDataSource.sharedPreferencesGet.lastSessionRefreshingTime = System.currentTimeMillis()
                val data = loginResult.data as LoginNetResult?
                if (data?.isToa == true && !loginModel.isReLogin) {
                    processToa()
                } else {
                    // Environment processing runs on the IO dispatcher, and loginDefault suspends
                    // until it finishes.
                    withContext(dispatcherProvider.io) {
                        processEnvironment(environment)
                    }
                }
            }
        }
    }

    override fun onAction(action: Action) {
        // onAction is not suspending, so it launches the handling and returns at once.
        defaultScope.launch {
            onActionInternal(action, this@LoginUseCase)
        }
    }
}
