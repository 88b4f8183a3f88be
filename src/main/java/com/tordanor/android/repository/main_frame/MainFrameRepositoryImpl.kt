/*
 * Main-frame data access works two ways: members either read and write stored preferences through
 * SharedPreferencesGet, or call the backend. Search hints, appearance and statistics go through
 * the api of vodNetDataSource, while session, announcements and server address go through
 * loginNetDataSource. Several network calls are reduced to a DataResult holding only the request
 * status with Unit. getCustomModule and modulesData work as a pair: the first stores the fetched
 * modules, and the second turns the stored modules into menu tabs, using config flags read at each
 * access.
 */
package com.tordanor.android.repository.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.custom_module.CustomModuleData
import com.tordanor.android.base_core.domain.generateAppModules
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import java.net.URL

/**
 * Session, feature flags, statistics and app settings of the main frame, read from the stored
 * preferences and the backend.
 */
class MainFrameRepositoryImpl(
    private val sharedPreferences: SharedPreferencesGet,
    private val vodNetDataSource: VodNetDataSource,
    private val loginNetDataSource: LiveEventNetSource
) : MainFrameRepository {

    /**
     * Getters, so each read asks the api again instead of keeping an earlier value.
     */
    override val currentServerHost: String? get() = loginNetDataSource.api.currentServerHost
    override val currentServerURL: URL? get() = loginNetDataSource.api.currentServerUrl

    // A null domain makes the api fall back to its server url.
    override fun recreateApiMechanism() = loginNetDataSource.api.reCreateApiMechanism(null)

    // Zero update times make the next start reload movies, TV shows and TV content.
    override fun clearDbUpdateTimeForFeatures() {
        sharedPreferences.saveLastDbMoviesUpdateTime(0L)
        sharedPreferences.saveLastDbTvshowUpdateTime(0L)
        sharedPreferences.saveTvContentLastUpdateTime(0L)
    }

    /**
     * Clears only stored data; no network request is made here.
     */
    override fun loginOutSide() = sharedPreferences.clearLoginData()

    override suspend fun refreshSession(): DataResult<Unit> {
        // Only the status is kept and the response payload is dropped, so callers learn only
        // success or failure.
        val result = loginNetDataSource.api.refreshSession()
        return DataResult(result.requestStatus, Unit)
    }

    /**
     * Unlike refreshSession, the api's DataResult is passed through unchanged.
     */
    override suspend fun continueSession(): DataResult<Unit> = loginNetDataSource.api.continueSession()

    override val lastSessionRefreshing: Long get() = sharedPreferences.lastSessionRefreshing

    // The session stays valid this many minutes, as AppConfigImpl.isSessionValid counts it.
    override val refreshSessionPeriodMin: Long get() = if (AppConfigProvider.config.isDevSessionTime) 5L else 60L

    override fun setLastSessionRefreshingTime(newTime: Long) = sharedPreferences.setLastSessionRefreshingTime(newTime)

    // The stored appearance modules become the menu tabs (generateAppModules), search added when enabled.
    @Suppress("UNCHECKED_CAST")
    override val modulesData: List<TabFeature>? get() = (sharedPreferences.modulesData as List<CustomModuleData>?)
        ?.generateAppModules(AppConfigProvider.config.isTvBox, AppConfigProvider.config.isSearchModuleEnabled, false)

    override suspend fun updateSearchHints() {
        val result = vodNetDataSource.api.getSearchHints(AppConfigProvider.config.platform)
        // On failure nothing is saved; a successful response with null data saves an empty list.
        if (result.requestStatus == RequestStatus.SUCCESS) sharedPreferences.saveSearchHints(result.data.orEmpty())
    }

    // The menu modules come with the platform's appearance; they are stored for modulesData, and its colours returned.
    override suspend fun getCustomModule(): AppearanceData? {
        // A null appearance, or one without modulesDto, skips the save and is returned as is, so
        // modulesData keeps its earlier modules.
        val appearance = vodNetDataSource.api.getAppearanceData(AppConfigProvider.config.platform, AppConfigProvider.config.deviceType)
        appearance?.modulesDto?.let { sharedPreferences.saveModulesData(it) }
        return appearance
    }

    /**
     * Feature flags are read from preferences on every access; nothing in this class fetches them
     * from the backend.
     */
    override val isFeaturedEnabled: Boolean get() = sharedPreferences.isFeaturedEnabled
    override val isTvEnable: Boolean get() = sharedPreferences.isTVAvailability
    override val isMoviesEnable: Boolean get() = sharedPreferences.isMoviesAvailability
    override val isTvshowEnable: Boolean get() = sharedPreferences.isTvshowAvailability
    override val isEpgEnable: Boolean get() = sharedPreferences.isEPGAvailability
    override val isCatchupEnable: Boolean get() = sharedPreferences.isCatchUpAvailability
    override val isLibraryEnable: Boolean get() = sharedPreferences.isLibraryAvailability
    override val isChatEnable: Boolean get() = sharedPreferences.isChatAvailability

    override fun saveAppLanguage(lang: String) = sharedPreferences.saveAppLanguage(lang)

    override fun clearOldSessionStatisticData() = sharedPreferences.clearOldSessionStatisticData()

    /**
     * The cast checks only that the value is a collection; an element of another type fails only
     * when it is used as a Stat.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getOldSessionStatisticData(): Collection<Stat>? = sharedPreferences.oldSessionStatisticData as Collection<Stat>?

    override fun saveStatistic(statList: List<Stat>?) = sharedPreferences.saveStatistic(statList)

    override suspend fun sendStatistic(statList: Collection<Stat>, requestedPkName: String): DataResult<Unit> {
        // As in refreshSession, the payload is dropped and only the request status reaches the
        // caller.
        val result = vodNetDataSource.api.sendStatistic(statList, requestedPkName)
        return DataResult(result.requestStatus, Unit)
    }

    override fun setGuestModeActive(isActive: Boolean) = sharedPreferences.setGuestModeActive(isActive)

    override fun changeTheme(theme: AppTheme) = sharedPreferences.saveAppTheme(theme)

    override fun clearAppLogoUrl() = sharedPreferences.clearAppLogoUrl()

    override val previousPackageName: String? get() = sharedPreferences.previousPackage
    override val currentPackage: String? get() = sharedPreferences.currentPackage
    override val pinCode: String? get() = sharedPreferences.pinCode

    override suspend fun getAnnouncements(): DataResult<AnnouncementList> {
        // Status and data are copied into a new DataResult of the repository's own type.
        val result = loginNetDataSource.api.getAnnouncement()
        return DataResult(result.requestStatus, result.data)
    }
}
