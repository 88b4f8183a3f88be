/*
 * Contract for the main frame's data and session operations: server location, session refresh and
 * continuation, module and feature flags, statistics storage and upload, guest mode, theme,
 * language, package details and announcements. Its feature flags are what isFeatureEnable reads to
 * decide which navigation items are enabled.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.media.Stat
import java.net.URL

interface MainFrameRepository {

    val currentServerHost: String?
    val currentServerURL : URL?

    fun recreateApiMechanism()
    fun clearDbUpdateTimeForFeatures()
    fun loginOutSide()

    suspend fun refreshSession(): DataResult<Unit>
    suspend fun continueSession(): DataResult<Unit>
    /**
     * Together with refreshSessionPeriodMin and the setter below, this timestamp lets callers
     * decide when a session refresh is due.
     */
    val lastSessionRefreshing: Long
    val refreshSessionPeriodMin: Long
    fun setLastSessionRefreshingTime(newTime: Long)

    val modulesData: List<TabFeature>?

    suspend fun updateSearchHints()
    suspend fun getCustomModule(): AppearanceData?

    val isFeaturedEnabled: Boolean
    val isTvEnable: Boolean
    val isMoviesEnable: Boolean
    val isTvshowEnable: Boolean
    val isEpgEnable: Boolean
    val isCatchupEnable: Boolean
    val isLibraryEnable: Boolean
    val isChatEnable: Boolean

    fun saveAppLanguage(lang: String)

    fun clearOldSessionStatisticData()
    fun getOldSessionStatisticData(): Collection<Stat>?
    fun saveStatistic(statList: List<Stat>?)
    /**
     * Takes a Collection, so a non-null result of getOldSessionStatisticData can be passed
     * straight in.
     */
    suspend fun sendStatistic(statList: Collection<Stat>, requestedPkName: String): DataResult<Unit>

    fun setGuestModeActive(isActive: Boolean)
    fun changeTheme(theme: AppTheme)

    fun clearAppLogoUrl()
    val previousPackageName: String?
    val currentPackage: String?
    val pinCode: String?

    suspend fun getAnnouncements(): DataResult<AnnouncementList>
}
