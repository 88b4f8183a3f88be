/*
 * Drives device login. It first resolves the device's MAC address and serial number from stored
 * preferences or from the system provider. On non-TV devices it then builds a time-based code, and
 * finally sends one of three login requests (QR, phone or credentials) through the repository's
 * API. A successful result goes to submitLoginData, while handleErrorStatus resets the domain
 * state to BEGIN and passes failures to MasterBrain as an ErrorAction. Shared state lives in
 * loginModel (domain state, last QR identifier, device type labels, log key) and in the
 * repository's shared preferences, and the other methods derive profile-screen flags and read
 * login-related settings.
 */
package com.tordanor.android.login_core

import android.os.Build
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.LoginByPhoneData
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import java.util.Locale
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import org.apache.commons.codec.digest.HmacUtils

class LoginUseCase(val repository: LoginRepositoryImpl,
                   val coreSystemProvider: SystemProviderImpl,
                   val masterBrain: MasterBrain,
                   val loginModel: LoginModel
) : BaseUseCase {

    /**
     * Returns the repository's DataResult unchanged, whichever branch ran. qrLogin takes priority
     * over phoneLogin, phoneLogin applies only when loginByPhoneData is non-null, and otherwise
     * the credential login runs.
     */
    suspend fun doLogin(pid: String, login: String, password: String, firmware: String, hardware: String, language: String, rememberMe: Boolean, qrLogin: Boolean, phoneLogin: Boolean, loginByPhoneData: LoginByPhoneData?, domain: String
    ): DataResult {
        var loginResult: DataResult
        val savedLoginData: LoginSendToRepositoryDTO = repository.getLoginStoredData()

        var storedLoginSystemData = repository.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginSystemData()
        var macAddress = storedLoginSystemData.macAddress
        var serialNumber = storedLoginSystemData.serialNumber
        // When there is no saved login data on the device model this check names, stored login
        // data is cleared and both identifiers are blanked, so the block below re-reads them from
        // the system.
        if (savedLoginData.isEmpty() && MagicDevicesUtilsProvider.getUtils().isTordanorDM21M_003A()) {
            repository.clearLoginStoredData()
            serialNumber = ""
            macAddress = ""
        }

        // If either identifier is missing, both are taken from the system provider and persisted,
        // so later calls reuse the stored pair.
        if (macAddress.isEmpty() || serialNumber.isEmpty()) {
            val sysData = coreSystemProvider.getLoginSystemData()
            storedLoginSystemData = sysData
            macAddress = sysData.macAddress
            serialNumber = sysData.serialNumber
            repository.loginSharedPrefDataSource.sharedPreferencesGet.saveLoginSystemData(sysData)
        }

        var deviceModel = ""
        var totpCode: String? = null

        // TV boxes build no time-based code, so the credential login receives null for it.
        if (coreSystemProvider.isDeviceTVBox) {
            deviceModel = loginModel.deviceTypeStb
        } else {
            deviceModel = loginModel.deviceTypeMobile
            // time-based one-time code derived from serial number and MAC address
            val serialUpper = serialNumber.uppercase(Locale.ROOT)
            val macUpper = macAddress.uppercase(Locale.ROOT)

            val sha1KeySize = 20
            val epochSeconds = System.currentTimeMillis() / 1000
            val timeWindow = 30L

            // The key is the hex SHA-1 of serial plus MAC. Before hashing, the string doubles by
            // appending itself until it has at least 20 characters, e.g. "ABCD" grows to 8, 16,
            // then 32 characters.
            val key = String(Hex.encodeHex(DigestUtils.sha1(StringBuilder(serialUpper).append(macUpper).apply {
                while (length < sha1KeySize) append(this)
            }.toString())))

            // The counter is the 30-second window, shifted 3 seconds ahead, written as 16 hex
            // digits: epochSeconds 1000 gives 1003 / 30 = 33, i.e. "0000000000000021".
            val chTime = String.format("%1\$016x", (epochSeconds + 3) / timeWindow)
            var hash = String(Hex.encodeHex(HmacUtils.hmacSha1(key, chTime)))
            // The last hex digit of the 40-character HMAC picks 1 to 16 further HMAC rounds, each
            // hashing the previous hex string with the same key.
            val offset = hash[hash.length - 1].toString().toInt(radix = 16) + 1


            for (i in 0 until offset) {
                val hmac = String(Hex.encodeHex(HmacUtils.hmacSha1(key, hash)))
                hash = hmac
            }

            // The last hex digit times two gives a start of 0 to 30, so the 8-character slice
            // always fits in the 40 hex characters. For example, 'a' reads characters 20 to 27 as
            // a number up to 0xFFFFFFFF.
            val elements = hash.substring(hash.length - 1).toInt(radix = 16) * 2
            val rawGenerated = hash.substring(elements, elements + 8).toLong(radix = 16)
            // Keeping the low six decimal digits, zero-padded, gives the visible part of the code.
            val result = rawGenerated % 1000000
            val strResult = String.format("%1\$06d", result)
            // calculate control number
            var sumOfElements = 0
            var dieInt = result
            // Luhn-style check over the six digits from the right: digits at even positions are
            // doubled, and 9 is subtracted when the result exceeds 9. For 123456 the digits give
            // 6→12→3, 5, 4→8, 3, 2→4, 1, which sum to 24.
            for (i in 0..5) {
                var inte = (dieInt % 10).toInt()
                if (i % 2 == 0)
                    inte *= 2

                if (inte > 9)
                    inte -= 9

                sumOfElements += inte
                dieInt /= 10
            }

            // The sum is at most 54, so 100 minus it stays positive. A sum of 24 gives 76 % 10 = 6
            // and a final seven-character code of "1234566".
            val controlUnit = (100 - sumOfElements) % 10
            totpCode = strResult + controlUnit
        }
        QAUtils.addUserData(savedLoginData.toString() + "pid " + pid + "\n" + "deviceModel $deviceModel")

        if (qrLogin) {
            val platformOs = AppConfigProvider.getConfig().platform
            // Needs loginModel.lastQrIdentifier to be set beforehand, since the !! throws if it is
            // null.
            loginResult = repository.netDataSource.api.startQRScanningAwaiting(platformOs, loginModel.lastQrIdentifier!!)
        } else if (phoneLogin && loginByPhoneData != null) {
            val platformId = AppConfigProvider.getConfig().platform
            // Phone login takes serial and MAC from the app config, not the values resolved above.
            loginResult = repository.netDataSource.api
                .loginViaPhoneNumber(
                    platformId,
                    loginByPhoneData.id,
                    loginByPhoneData.smsCode,
                    AppConfigProvider.getConfig().serial,
                    AppConfigProvider.getConfig().macAddress
                )
        } else {
            coreSystemProvider.getDeviceModel()
            val androidManufacturer = Build.MODEL
            loginResult = repository.netDataSource.api.login(
                macAddress, serialNumber, pid, login, password, firmware, androidManufacturer, hardware,
                totpCode, deviceModel, language, rememberMe, domain
            )
        }

        // Only logs a warning when the stored data carries this version marker, and leaves the
        // login result untouched.
        if (storedLoginSystemData.versionSerialNumberType == "1.3  hardwareInfo or simple serial Number (for launchers versions) to encryptMD5 or RandomGenerate") {
            SPlog.w(loginModel.logKeySerialWarning, "User has old serial number algorithm")
        }

        // Only a SUCCESS result goes through submitLoginData and is recorded again in QA user
        // data. Other statuses are returned for the caller to handle.
        if (loginResult.requestStatus == RequestStatus.SUCCESS) {
            val netResult = loginResult.data as LoginNetResult?
            submitLoginData(netResult, savedLoginData, rememberMe)

            QAUtils.addUserData(savedLoginData.toString() + "pid " + pid + "\n" + "deviceModel $deviceModel")
        }

        return loginResult
    }

    var profiles: List<Profile>? = null
    var profilesManagementData: ProfileManagementData? = null

    override fun release() {

    }

    /**
     * A regular profile can be added while metadata reports some remaining, or, without metadata,
     * while there are fewer than 5 profiles. A kids profile needs metadata with remaining kids
     * slots, the kids module and at least one existing profile, so null metadata yields false.
     */
    fun formUiProfilesData(data: ProfileManagementData): ProfilesUiData {
        val profilesMetadata = data.profilesMetadata
        val showAddRegularProfile = if (profilesMetadata != null) {
            profilesMetadata.remainingRegularProfiles > 0
        } else {
            data.profiles.size < 5
        }

        val showAddKidsProfile = data.profilesMetadata?.let { it.remainingKidsProfiles > 0 } == true &&
                data.profilesMetadata?.kidsModuleAvailable == true &&
                data.profiles.isNotEmpty()

        val profilesUiData = ProfilesUiData(profiles = data.profiles, showAddRegularProfile = showAddRegularProfile, showAddKidsProfile = showAddKidsProfile, null,
            kidsProfileTypes = data.profilesMetadata?.kidsProfileTypes
        )
        return profilesUiData
    }

    /**
     * Steps back one state: a REQUEST falls back to itself when it has no previous state, a
     * REDIRECTING returns its previous state as is, and any other state is returned unchanged.
     */
    fun getPreviousLoginDomainState() =
        when (val loginDomainState = loginModel.loginDomainState) {
            is LoginDomainState.REQUEST -> loginDomainState.previousState ?: loginDomainState
            is LoginDomainState.REDIRECTING -> loginDomainState.previousState
            else -> loginDomainState
        }

    fun getAccountNumber(): String {
        return repository.getLoginStoredData().accountNumber
    }

    /**
     * Prefers the stored serial number and queries the system provider only when it is empty. The
     * fallback value is not saved here.
     */
    fun getSerialNumber(): String {
        val serialNumber = repository.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginSystemData().serialNumber
        return serialNumber.ifEmpty { coreSystemProvider.getLoginSystemData().serialNumber }
    }

    fun isGuestModeAvailable(): Boolean {
        // The stored guest-mode flag counts only when the app config enables guest mode.
        return when (AppConfigProvider.getConfig().isFBGuestModeEnabled()) {
            true -> repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsGuestModeEnabled()
            false -> false
        }
    }

    fun isInAppOrSingUpRegistrationOn(): Boolean {
        return coreSystemProvider.isSignUpRedirectToWebEnable() || repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsRegisterAllowed()
    }

    fun isFirstAppLaunch(): Boolean {
        // True only when preferences mark a first launch and the device is a TV box.
        if (repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch() && coreSystemProvider.isDeviceTVBox) {
            coreSystemProvider.isAutoLogin()
            return true
        }
        return false
    }

    suspend fun handleErrorStatus(status: RequestStatus.ERROR, netResult: DataResult, advertismentList: AnnouncementList) {
        // The state resets to BEGIN before the error is dispatched, and a blank message is passed
        // on as null.
        loginModel.loginDomainState = LoginDomainState.BEGIN
        val errorResult = DataResult.error(
            message = status.message.ifBlank { null },
            requestStatus = netResult,
            receivedServerErrorCode = status.receivedServerErrorCode,
            internalError = status.internalError,
            spamBlockTime = status.spamBlockTime,
            advertisementList = advertismentList
        )

        masterBrain.onAction(BrainAction.ErrorAction(errorResult)
        )
    }

}
