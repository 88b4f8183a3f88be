/*
 * Runs a phone-number login with an SMS code and session id. It puts the model into a request
 * state, then calls the login endpoint in a loop, waiting longer each time the server answers HTTP
 * 202. After a successful login it also fetches feature data; if checkIsWG0062 holds for that
 * status, the result becomes a geo-block error. Verification errors keep the user on the SMS code
 * state with an error block, other errors go to processError, and success sends the push token and
 * continues with processToa or processEnvironment.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginByPhoneData
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Uses the system provider for the device serial in error blocks, the push provider for the token
 * sent after login, and loginModel for state that outlives a single call.
 */
class LoginUseCase(
        private val coreSystemProvider: SystemProviderImpl,
        private val pushProvider: PushProvider,
        val loginModel: LoginModel
) : BaseUseCase {

    /**
     * previousState is stored in the VerifySmsCode state, and phone is only used there, never sent
     * in the request.
     */
    private suspend fun loginViaPhoneNumber(
            phone: String?,
            smsCode: String?,
            sessionId: String?,
            previousState: LoginDomainState?
    ) {
        // A missing code or session returns before the request state is applied, so no request
        // is sent.
        if (smsCode == null || sessionId == null) {
            return
        }
        applyState(loginModel.changeStateToRequest(), null)
        // HTTP 202 means the login is not ready yet, so it is retried after a delay
        var delaySeconds = 1.0
        var delayFactor = 2.0
        var retry = true
        while (retry) {
            // The wait runs before every attempt, so even the first request goes out after one
            // second.
            delay((delaySeconds * 1000L).toLong())
            val result: DataResult<LoginNetResult> = try {
                val loginResult = doLogin(loginByPhoneData = LoginByPhoneData(smsCode, sessionId))
                // Feature data is fetched only after a successful login, so failed logins skip the
                // geo-block check.
                val featuresResult = if (loginResult.requestStatus == RequestStatus.SUCCESS) {
                    setupIsFeaturesData()
                } else {
                    null
                }
                // The login data is kept, but the features call's server error code and a
                // geo-block internal error replace the login status.
                if (featuresResult != null && checkIsWG0062(featuresResult.requestStatus)) {
                    DataResult.error(
                            data = loginResult.data,
                            receivedServerErrorCode = (featuresResult.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                            internalError = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                    )
                } else {
                    loginResult
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancelling the coroutine stops the loop instead
                // of being reported as a login error.
                throw e
            } catch (e: Exception) {
                // Any other exception becomes an error result and goes through the same status
                // handling below.
                DataResult.error(e.message, null, e)
            }
            when (val status = result.requestStatus) {
                is RequestStatus.ERROR -> {
                    if (status.receivedHTTPErrorCode == "202") {
                        // The factor shrinks but never drops below 1.0, so the delay never goes
                        // down. Starting from factor 2.0 and 1 s, the first 202 gives factor 1.872
                        // and a 1.872 s wait, and the second gives factor about 1.752 and a wait
                        // of about 3.28 s. From the eleventh 202 on, the factor is held at 1.0 and
                        // the wait stays the same.
                        delayFactor = (delayFactor * 0.936).coerceAtLeast(1.0)
                        delaySeconds *= delayFactor
                        retry = true
                    } else {
                        when (status.internalError) {
                            InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED,
                            InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED,
                            InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED,
                            InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED,
                            InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED,
                            InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED,
                            InternalErrorResult.INVALID_VERIFICATION_CODE -> {
                                // Only the per-phone and SMS-attempt limits set a block time,
                                // 300000 ms (five minutes). The other listed errors get null.
                                val blockTime: Long? = if (status.internalError != InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED &&
                                        status.internalError != InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED) {
                                    null
                                } else {
                                    300000L
                                }
                                val errorBlock = LoginStateErrorBlock(
                                        status.receivedServerErrorCode,
                                        status.message,
                                        false,
                                        null,
                                        status.internalError,
                                        lockedTime = null,
                                        serialNumber = coreSystemProvider.getSerial()
                                )
                                retry = false
                                // The screen stays on SMS code entry with the same phone and
                                // session, and the current time is stored with the block time.
                                applyState(
                                        LoginDomainState.VerifySmsCode(
                                                phone,
                                                sessionId,
                                                blockTime,
                                                System.currentTimeMillis(),
                                                errorBlock,
                                                null,
                                                previousState
                                        ),
                                        null
                                )
                            }
                            else -> {
                                retry = false
                                // Errors not in the list above, including the geo-block error, are
                                // passed to processError.
                                processError(result, status, null, null, null, null, null, null)
                            }
                        }
                    }
                }
                is RequestStatus.SUCCESS -> {
                    AppConfigProvider.config
                    SPlog.d("LOGIN_CORE_usecase", "login success")
                    // The token is sent in a callback, so sending it does not hold up the state
                    // change and the next step below.
                    pushProvider.getToken { token -> sendPushToken(token) }
                    loginModel.setLoginDomainState(LoginDomainState.SUCCESS)
                    loginModel.changeStateToRequest()
                    retry = false
                    // processToa runs only when the server reports isToa and this is not a
                    // re-login; a null data or flag goes to processEnvironment.
                    if (result.data?.isToa == true && !loginModel.isReLogin) {
                        processToa()
                    } else {
                        processEnvironment()
                    }
                }
            }
        }
    }
}
