/*
 * Fetches the available catchups, or returns an empty success when catchup is disabled in config,
 * then stamps the fetch time on the repository and prunes recently watched programmes from the
 * local store. Pruning runs only when the shared preferences report catchup availability and the
 * fetch returned data. Each recently watched item is checked against the fetched list and removed
 * if it is missing or past the age limit. The fetched result is returned unchanged, including a
 * failed one.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource

internal suspend fun fetchCatchupsDto(impl: TVRepositoryImpl): DataResult<List<Catchup>> {

    val newCatchups = if (AppConfigProvider.config.isCatchupEnable) {
        impl.catchupRepository.netDataSource.api.getAvailableCathupsForPackage()
    } else {
        DataResult.success(emptyList())
    }

    // The time is stamped before pruning, whether or not the fetch succeeded.
    impl.lastUpdateCatchupsTime = System.currentTimeMillis()
    // Missing data leaves the recently watched items untouched.
    val catchups = newCatchups.data ?: emptyList()
    val catchupRepository = impl.catchupRepository
    QAUtils.onMaintenanceAction("updateCatchupContent -> start")
    if (impl.sharedPreferences.isCatchUpAvailability() && newCatchups.data != null) {
        val recentlyWatched = catchupRepository.internalDataSource.getRecentlyWatched()
        val listForDeleteIds = ArrayList<Int>()
        QAUtils.onMaintenanceAction("updateCatchupContent -> request success")
        for (item in recentlyWatched) {
            QAUtils.onMaintenanceAction("updateCatchupContent -> validate item " + item.name)
            val catchup = catchups.firstOrNull { item.catchupId == it.id }
            // Drop programmes whose catchup is no longer available or which ended too long ago
            if (catchup == null || System.currentTimeMillis() - item.programme.endSec > 1209600000L) {
                listForDeleteIds.add(item.programme.id)
            }
        }
        // The delete call is skipped when no item qualifies, so no empty request reaches the
        // database.
        if (listForDeleteIds.isNotEmpty()) {
            QAUtils.onMaintenanceAction("updateCatchupContent -> remove not valid catchup from db")
            catchupRepository.internalDataSource.deleteNotValidProgramme(listForDeleteIds)
        }
        QAUtils.onMaintenanceAction("updateCatchupContent -> finish")
    }
    return newCatchups
}
