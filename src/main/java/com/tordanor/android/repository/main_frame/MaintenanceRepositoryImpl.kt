/*
 * Implements MaintenanceRepository by handing cache clearing, refreshes and timestamp lookups to
 * the TV, VOD, media, carousel and bundle repositories passed in. The update methods first drop
 * related carousel or cache data, then refresh or record the current time, which the matching
 * getLast...Time getter reads back. The movie and TV-show paths only clear caches and report
 * success. DRM upkeep goes through the media repository's data source.
 */
package com.tordanor.android.repository.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository
import com.tordanor.android.base_core.domain.media.FeaturedCarouselType
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository

class MaintenanceRepositoryImpl(
    val tVRepository: TVRepository,
    val vodRepository: VodRepository,
    val mediaRepository: MediaRepositoryImpl,
    val carouselsRepositoryImpl: CarouselsRepository,
    val bundleRepository: BundleRepository
) : MaintenanceRepository {

    override fun clearRepositoryCache() {
        tVRepository.clearCache()
    }

    override suspend fun clearOldDrmLicensesKeyId() {
        SPlog.d("DRM", "clearOldDrmLicenses")
        // One timestamp is read once and used both as the purge cutoff and as the saved clear
        // time, so getLastDrmLicensesClearTime returns exactly the cutoff that was applied.
        val time = System.currentTimeMillis()
        mediaRepository.dataSource.clearOldDrmLicensesKeyId(time)
        mediaRepository.dataSource.saveLatDrmLicenseClearTime(time)
    }

    override suspend fun deleteDrmLicensesKeyId(drmPsshKid: String) {
        mediaRepository.dataSource.deleteDrmLicensesKeyId(drmPsshKid)
    }

    override fun getLastDrmLicensesClearTime(): Long? {
        return mediaRepository.dataSource.getLastDrmClearTime()
    }

    override suspend fun updateTvContent(): DataResult<Any> {
        // TV channel features are dropped before the TV refresh, and the refresh result is cast
        // unchecked, so its payload type is not verified here.
        carouselsRepositoryImpl.clearFeaturesByType(listOf(FeaturedCarouselType.TV_CHANNEL))
        @Suppress("UNCHECKED_CAST")
        return tVRepository.updateTvContent() as DataResult<Any>
    }

    override suspend fun updateMoviesContent(): DataResult<Any> {
        // vodRepository must be a VodRepositoryImpl or this cast throws ClassCastException; the
        // same holds for the tvshow update and both VOD time getters.
        val vodRepository = vodRepository as VodRepositoryImpl
        // Zeroing the category time and emptying the caches makes the next read reload them;
        // nothing is fetched here, so SUCCESS is returned whatever the caches held.
        vodRepository.lastUpdateTimeForMovieCategory = 0L
        vodRepository.movieCategoriesCache.clear()
        vodRepository.movieTypes = emptyList()
        vodRepository.movieCache.clear()
        vodRepository.movieTypes = emptyList()
        // getLastMoviesUpdateDbTime reads this saved time back.
        vodRepository.sharedPreferences.saveLastDbMoviesUpdateTime(System.currentTimeMillis())
        return DataResult(RequestStatus.SUCCESS, Unit)
    }

    override suspend fun updateTvshowContent(): DataResult<Any> {
        val vodRepository = vodRepository as VodRepositoryImpl
        vodRepository.clearTvShowsStorage()
        vodRepository.sharedPreferences.saveLastDbTvshowUpdateTime(System.currentTimeMillis())
        return DataResult(RequestStatus.SUCCESS, Unit)
    }

    override fun getLastTVUpdateDbTime(): Long = tVRepository.getLastUpdateTvContentDBTime()

    override fun getLastMoviesUpdateDbTime(): Long =
        (vodRepository as VodRepositoryImpl).sharedPreferences.getLastDbMoviesUpdateTime()

    override fun getLastTvshowUpdateDbTime(): Long =
        (vodRepository as VodRepositoryImpl).sharedPreferences.getLastDbTvshowUpdateTime()

    override fun clearCarousels() {
        carouselsRepositoryImpl.clearAll()
    }

    override suspend fun updateBundles(): DataResult<Any> {
        // The outcome of updateBundles is not checked; success(true) is always returned.
        bundleRepository.updateBundles()
        return DataResult.success(true)
    }

    override fun getLastFeaturedCarouselTime(): Long = carouselsRepositoryImpl.getDateUpdate()

    override suspend fun getBanners(profileId: String) =
        carouselsRepositoryImpl.getBanners(profileId)

    override suspend fun getBannersNotLocked(profileId: String) =
        carouselsRepositoryImpl.getBannersNotLocked(profileId)


    override suspend fun updateFeatureCarousels(): DataResult<Any> {
        // With single-featured on, VOD and TV-show features are cleared and then rebuilt; with it
        // off and TV disabled, only the rebuild runs; with it off and TV enabled, nothing runs,
        // yet success(true) is still returned.
        if (AppConfigProvider.config.isVersionEnableForSingleFeatured) {
            carouselsRepositoryImpl.clearFeaturesByType(listOf(FeaturedCarouselType.VOD, FeaturedCarouselType.TV_SHOW))
        }

        if (AppConfigProvider.config.isVersionEnableForSingleFeatured || !AppConfigProvider.config.isTvEnable) {
            carouselsRepositoryImpl.updateFeaturedOnModuleAvailability()
        }

        return DataResult.success(true)
    }

}
