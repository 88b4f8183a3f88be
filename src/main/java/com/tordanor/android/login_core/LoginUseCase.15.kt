/*
 * Turns login steps into screen states and saves the results of a successful login.
 * setupQrCodeState applies a REQUEST state, asks the API for a QR code using config values and
 * stored device data, and then either applies a CredentialsTypeSelection state or hands off to
 * setupMainSignInState. loginModel is the state kept between calls: it holds the last QR
 * identifier and the previous domain state read by setupRedirectState. submitLoginData copies
 * network login data into the caller's DTO, writes it and the feature flags to shared preferences,
 * and updates the analytics engines.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AccountNameType
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.base_core.utils.youbora.NpawEngineProvider
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl

class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val coreSystemProvider: SystemProviderImpl,
) : BaseUseCase {

    /**
     * Holds state kept between calls: setupQrCodeState writes lastQrIdentifier here, and
     * setupRedirectState reads previousLoginDomainState from here.
     */
    val loginModel = LoginModel()

    /**
     * lastCredentialTypeWasTraditional is passed unchanged into every CredentialsTypeSelection
     * this method builds; on most errors, a non-empty value also sends the flow to
     * setupMainSignInState.
     */
    suspend fun setupQrCodeState(lastCredentialTypeWasTraditional: String?) {
        // Runs before the new state and request, so any pending QR wait is cancelled before a new
        // code is requested.
        cancelQRScanningAwaiting()

        // The REQUEST state wraps the result of getPreviousLoginDomainState and is applied before
        // the network call starts.
        applyState(
            LoginDomainState.REQUEST(
                getPreviousLoginDomainState()
            ),
            null
        )

        // Stored login data supplies the firmware; a null firmware is sent as an empty string.
        val loginSharedData = repository.getLoginStoredData()
        val generateQrCodeResult = repository.netDataSource.api.generateQrCode(
            AppConfigProvider.config.platform,
            coreSystemProvider.getDeviceModel(),
            loginSharedData.deviceFirmware ?: "",
            AppConfigProvider.config.serial,
            AppConfigProvider.config.macAddress,
            0, 0
        )

        // Only the ERROR and SUCCESS statuses lead to a new state here.
        when (val error = generateQrCodeResult.requestStatus) {
            is RequestStatus.ERROR -> {
                // Every error first emits a QrCodeRetrieved event with no data, before any state
                // is chosen.
                refreshEvent(LoginEvent.QrCodeRetrieved(null))

                // These internal errors are shown to the user on the selection screen
                when (error.internalError.ordinal) {
                    // Only these four enum ordinals keep the user on the selection screen with an
                    // error block built from the server code, message and internal error; for
                    // example, ordinal 93 lands here, while ordinal 90 falls to the else branch.
                    89, 93, 94, 95 -> applyState(
                        LoginDomainState.CredentialsTypeSelection(
                            qrData = null,
                            loginStateErrorBlock = LoginStateErrorBlock(
                                error.receivedServerErrorCode,
                                error.message,
                                false,
                                null,
                                error.internalError,
                            ),
                            is_guest_enabled = AppConfigProvider.config.isGuestMode,
                            is_inApp_or_signUp_registration_on = isInAppOrSingUpRegistrationOn(),
                            authChallengeParameters = null,
                            lastCredentialTypeWasTraditional = lastCredentialTypeWasTraditional,
                        ),
                        null
                    )
                    else -> {
                        // Every other error switches QR login off in preferences before the flow
                        // continues.
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveIsLoginByQREnabled(false)

                        // A null or empty value gives a plain selection state with no error block,
                        // while a value such as "x" calls setupMainSignInState("x").
                        if (!lastCredentialTypeWasTraditional.isNullOrEmpty()) {
                            setupMainSignInState(lastCredentialTypeWasTraditional)
                        } else {
                            applyState(
                                LoginDomainState.CredentialsTypeSelection(
                                    qrData = null,
                                    loginStateErrorBlock = null,
                                    is_guest_enabled = AppConfigProvider.config.isGuestMode,
                                    is_inApp_or_signUp_registration_on = isInAppOrSingUpRegistrationOn(),
                                    authChallengeParameters = null,
                                    lastCredentialTypeWasTraditional = lastCredentialTypeWasTraditional,
                                ),
                                null
                            )
                        }
                    }
                }
            }
            is RequestStatus.SUCCESS -> {
                // data can be null; in that case lastQrIdentifier becomes null and the selection
                // state carries no QR data.
                val qrDto = generateQrCodeResult.data

                loginModel.lastQrIdentifier = qrDto?.qrIdentifier
                applyState(
                    LoginDomainState.CredentialsTypeSelection(
                        qrData = qrDto,
                        loginStateErrorBlock = null,
                        is_guest_enabled = AppConfigProvider.config.isGuestMode,
                        is_inApp_or_signUp_registration_on = isInAppOrSingUpRegistrationOn(),
                        authChallengeParameters = null,
                        lastCredentialTypeWasTraditional = lastCredentialTypeWasTraditional,
                    ),
                    null
                )
            }
        }
    }

    /**
     * Reads the previous state from loginModel, not from getPreviousLoginDomainState as
     * setupQrCodeState does.
     */
    suspend fun setupRedirectState() {
        applyState(
            LoginDomainState.REDIRECTING(
                previousLoginDomainState = loginModel.previousLoginDomainState
            ),
            null
        )
    }

    /**
     * Both nullable arguments are passed into the state as they are, with no checks.
     */
    suspend fun setupSelectKidsProfileTypeState(
        accountNameTypesList: List<AccountNameType>?,
        kidsProfile: Profile?
    ) {
        applyState(
            LoginDomainState.SelectKidsProfileType(
                accountNameTypesList = accountNameTypesList,
                kidsProfile = kidsProfile,
            ),
            null
        )
    }

    /**
     * Returns without changes when data is null; otherwise it fills the caller's loginSendData in
     * place and saves it.
     */
    suspend fun submitLoginData(data: LoginNetResult?, loginSendData: LoginSendToRepositoryDTO, guestEnabled: Boolean) {
        data ?: return
        val loginData = data.loginData

        loginSendData.accountNumber = loginData.accountNumber
        loginSendData.apiVersion = loginData.apiVersion
        loginSendData.deviceExternalIP = loginData.deviceExternalIP
        loginSendData.deviceFirmware = loginData.deviceFirmware
        loginSendData.deviceISP = loginData.deviceISP
        loginSendData.deviceIdentifier = loginData.deviceIdentifier
        loginSendData.deviceModel = loginData.deviceModel
        loginSendData.expirationTime = loginData.expirationTime
        loginSendData.devices = loginData.devices
        loginSendData.location = loginData.location
        loginSendData.packageName = loginData.packageName
        loginSendData.profileId = loginData.profileId
        loginSendData.providerId = loginData.providerId
        loginSendData.packageId = loginData.packageId
        loginSendData.subscriberName = loginData.subscriberName
        loginSendData.timezone = loginData.timezone
        loginSendData.version = loginData.version
        loginSendData.subscriberPin = loginData.subscriberPin
        loginSendData.screenSaverTime = loginData.screenSaverTime
        loginSendData.logoUrl = loginData.logoUrl
        loginSendData.subscriberId = loginData.subscriberId
        loginSendData.lastName = loginData.lastName
        loginSendData.startChannelId = loginData.startChannelId
        // Guest mode comes from the guestEnabled argument, not from the network data.
        loginSendData.isGuestMode = guestEnabled
        loginSendData.screensaverEnabled = loginData.screensaverEnabled

        // Saved only after every field above is copied, so the stored DTO holds the full network
        // values.
        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveLoginData(loginSendData)

        // The provider id is also saved on its own, in addition to its copy inside the saved DTO.
        repository.loginSharedPrefDataSource.sharedPreferencesGet.savePid(loginData.providerId)

        //          analytics events
        FirebaseEngineProvider.firebaseEngine?.setUserProperty(loginData.providerId, loginData.accountNumber, loginData.profileId)
        // Safe calls: when no Firebase or NPAW engine is set, these analytics updates are skipped.
        NpawEngineProvider.npawEngine?.updateNpawData(loginData)
        SPlog.d("Profile log", "${loginData.profileId}")

        // Only fills the library flag when the result has none, so a value that came with the
        // result is kept.
        if (data.isLibraryEnabled == null) {
            data.isLibraryEnabled = MagicDevicesUtilsProvider.utils.isLibraryWhiteList()
        }
        // The whole result, including any library flag filled in just above, is what is saved as
        // feature availability.
        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveFeaturesAvailability(data)
    }
}
