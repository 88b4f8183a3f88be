/*
 * Thin pass-through for login: each method forwards to the api of netDataSource or to the stored
 * preferences reached through loginSharedPrefDataSource, so both lateinit sources must be assigned
 * before any call. Only activateProfile combines the two: it picks an endpoint by the kids-module
 * config flag, then writes to preferences when the request succeeds.
 */
package com.tordanor.android.repository.login.repository

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource

/**
 * Login requests and the stored login data. Both sources are set after construction.
 */
class LoginRepositoryImpl {

    /**
     * Reading this or loginSharedPrefDataSource before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var netDataSource: LiveEventNetSource
    lateinit var loginSharedPrefDataSource: LoginSharedPrefDataSource

    /**
     * A getter, not a stored value, so each call reads through whatever loginSharedPrefDataSource
     * holds at that moment.
     */
    private val preferences get() = loginSharedPrefDataSource.sharedPreferencesGet

    fun getLoginStoredData(): LoginSendToRepositoryDTO = preferences.storedLoginData

    fun clearLoginStoredData() = preferences.clearLoginData()

    fun clearStoredPid() = preferences.clearPid()

    fun resetRedirect() = netDataSource.api.resetRedirect()

    suspend fun redirect(url: String) = netDataSource.api.redirect(url)

    fun discardFirstAppLaunch() = preferences.discardFirstAppLaunch()

    fun getCountryIso(): String? = preferences.countryIso

    fun getIsResetPasswordAllowed(): Boolean = preferences.isResetPasswordAllowed

    /**
     * Always passes true, so this repository offers no way to switch guest mode off.
     */
    fun setGuestModeEnable() = preferences.setGuestModeEnable(true)

    // The last wrong PIN entry on a locked profile, kept where the PIN lock reads it.
    fun setLastProfileUnlockSpamTime(time: Long) = preferences.setLastIncorrectPinCodeTime(time)

    suspend fun registerSubscriber(platform: String, subscriber: Subscriber) = netDataSource.api.registerSubscriber(platform, subscriber)

    suspend fun initiateResetPasswordProcess(platform: String, email: String) = netDataSource.api.initiateResetPasswordProcess(platform, email)

    suspend fun acceptToa() = netDataSource.api.acceptToA()

    /**
     * Activates the profile on the server; on success it becomes the stored default profile.
     */
    suspend fun activateProfile(profile: Profile, platform: String, login: String?): DataResult<String> {
        val profileId = profile.id.toString()
        // With the kids module enabled, the endpoint also receives the platform; otherwise only
        // the profile id is sent.
        val result = if (AppConfigProvider.config.getIsKidsModuleEnabled()) {
            netDataSource.api.activateProfileNewApi(platform, profileId)
        } else {
            netDataSource.api.activateProfile(profileId)
        }
        // Any other status leaves the stored profile and kids flag untouched. The result is
        // returned either way, so callers must check its status themselves.
        if (result.requestStatus == RequestStatus.SUCCESS) {
            preferences.setDefaultProfile(profile)
            preferences.setIsKidsProfileActive(profile.kidsProfile)
        }
        return result
    }
}
