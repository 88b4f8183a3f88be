/*
 * Requests a login QR code or a phone-login SMS code and turns each network result into a login
 * state passed to applyState, and for QR codes also a QrCodeRetrieved event passed to
 * refreshEvent. Device and platform details are read from AppConfigProvider.config, the system
 * provider and stored login data before each request. The QR code identifier is kept in the shared
 * LoginModel, and QR login is switched off in shared preferences for most QR errors. Phone-login
 * errors that limit further attempts move to the SMS verification state with a resend delay and an
 * error block, while other errors go to handleErrorStatus.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl

class LoginUseCase(
    private val repository: LoginRepositoryImpl,
    private val coreSystemProvider: SystemProviderImpl,
    private val loginModel: LoginModel
) : BaseUseCase {

    /**
     * Cancels any pending QR-scan wait first, then gathers platform, model, firmware, serial and
     * MAC address and asks the API for a new code.
     */
    private suspend fun refreshQrCode() {
        cancelQRScanningAwaiting()
        val platform = AppConfigProvider.config.platform
        val deviceModel = coreSystemProvider.deviceModel
        // When no firmware is stored, an empty string is sent in its place.
        val deviceFirmware = repository.getLoginStoredData().deviceFirmware ?: ""
        val serial = AppConfigProvider.config.serial
        val macAddress = AppConfigProvider.config.macAddress

        val source = repository.netDataSource.api

        val requestResult = source.generateQrCode(platform, deviceModel, deviceFirmware, serial, macAddress, 0, 0)

        when (val status = requestResult.requestStatus) {
            is RequestStatus.ERROR -> {
                // Every error first emits a QrCodeRetrieved event with null data, before any state
                // is applied.
                refreshEvent(LoginEvent.QrCodeRetrieved(null))
                with(status) {
                    // errors with these ordinals keep QR login enabled and are shown in the error block
                    when (internalError.ordinal) {
                        89, 93, 94, 95 -> {
                            //do nothing
                        }
                        else -> {
                            // Any ordinal other than the four listed saves QR login as disabled,
                            // shows credentials selection without an error block and returns
                            // early. The code after the when therefore runs only for those four
                            // ordinals.
                            repository.loginSharedPrefDataSource.sharedPreferencesGet.saveIsLoginByQREnabled(false)

                            //open when no qr code reasons here
                            coreSystemProvider.isNoraGo()

                            val isGuestMode = AppConfigProvider.config.isGuestMode

                            val state = LoginDomainState.CredentialsTypeSelection(
                                    isGuestModeAvailable = isGuestMode,
                                    isGuestSignUpAvailable = isInAppOrSingUpRegistrationOn()
                                )

                            applyState(state, null)
                            return
                        }
                    }
                }
                // The error block carries the server code, the message and the internal error, so
                // the selection screen can show why no QR code is available.
                val info = LoginStateErrorBlock(status.receivedServerErrorCode, status.message, internalError = status.internalError)

                coreSystemProvider.isNoraGo()

                val isGuestMode = AppConfigProvider.config.isGuestMode

                val state = LoginDomainState.CredentialsTypeSelection(
                    isGuestModeAvailable = isGuestMode,
                    isGuestSignUpAvailable = isInAppOrSingUpRegistrationOn(),
                    errorBlock = info
                )

                applyState(state, null)
            }
            is RequestStatus.SUCCESS -> {
                // A success with null data stores a null identifier, which overwrites the previous
                // lastQrIdentifier.
                val qrCodeData = requestResult.data as QRCodeDataDTO?
                loginModel.lastQrIdentifier = qrCodeData?.qrIdentifier
                refreshEvent(LoginEvent.QrCodeRetrieved(requestResult.data as QRCodeDataDTO?))
            }
        }
    }

    /**
     * The request state is applied before the null check, so a null phone number leaves that state
     * in place and makes no network call.
     */
    private suspend fun requestNewCodeForLoginViaPhoneNumber(type: String?, phoneNumber: String?, StateFrom: LoginDomainState) {
        applyState(loginModel.changeStateToRequest(), null)

        if (phoneNumber == null) return

        val platform = AppConfigProvider.config.platform
        val source = repository.netDataSource.api

        val requestResult = source.requestNewCodeForPhoneNumberLogin(platform, phoneNumber)
        when (val status = requestResult.requestStatus) {
            is RequestStatus.ERROR -> when (status.internalError) {
                InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED,
                InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED,
                InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED,
                InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED,
                InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED,
                InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS,
                InternalErrorResult.NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED -> {
                    val message = status.message
                    val resultCode = status.receivedServerErrorCode

                    // The two errors that exhaust SMS or per-phone attempts get a fixed 300000 ms
                    // delay. The other listed errors convert remainsSeconds to milliseconds, for
                    // example 42 becomes 42000L, and the delay is null when the data or the field
                    // is missing.
                    val remainSec = if (status.internalError != InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
                        && status.internalError != InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
                    )
                        (requestResult.data as InitPhoneDataDTO?)?.remainsSeconds?.let { (it * 1000).toLong() }
                    else 300000L

                    // This serial comes from the system provider, not from
                    // AppConfigProvider.config as in refreshQrCode, and goes into the error block
                    // as fieldObjectValue.
                    val serialNumber = coreSystemProvider.serial

                    // The listed errors still go to the SMS verification state, with the error
                    // block attached and StateFrom kept as currentState, so the user stays in the
                    // code-entry flow.
                    val smsCodeState = LoginDomainState.VerifySmsCode(
                        pinCode = type,
                        loginSourceData = phoneNumber,
                        resendDelay = remainSec,
                        informerStartMillis = System.currentTimeMillis(),
                        errorBlock =
                        LoginStateErrorBlock(
                            resultCode,
                            message,
                            internalError = status.internalError,
                            fieldObjectValue = serialNumber
                        ),
                        loginSourceType = null,
                        currentState = StateFrom
                    )
                    // Unlisted errors skip this state and go to handleErrorStatus.
                    applyState(smsCodeState, null)
                }
                else -> handleErrorStatus(status, requestResult, null)
            }
            is RequestStatus.SUCCESS -> {
                // On success the verification state has no resend delay and no error block, and
                // informerStartMillis records when the code was requested.
                val smsCodeState = LoginDomainState.VerifySmsCode(
                    pinCode = type,
                    loginSourceData = phoneNumber,
                    resendDelay = null,
                    informerStartMillis = System.currentTimeMillis(),
                    errorBlock = null,
                    loginSourceType = null,
                    currentState = StateFrom
                )
                applyState(smsCodeState, null)
            }
        }
    }
}
