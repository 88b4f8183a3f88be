/*
 * Declares the contract for refreshing cached bundles, TV show, movie, featured carousel and TV
 * content, fetching banners by position, clearing caches, reading last-update times and pruning
 * stored DRM license key IDs. Update and fetch calls suspend and report through DataResult, while
 * the clear and time getters are plain calls.
 */
package com.tordanor.android.base_core.domain.maintenance

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.media.BannersContentEntity

interface MaintenanceRepository {

    suspend fun updateBundles(): DataResult<Any>

    suspend fun updateTvshowContent(): DataResult<Any>

    suspend fun updateMoviesContent(): DataResult<Any>

    suspend fun updateFeatureCarousels(): DataResult<Any>

    suspend fun updateTvContent(): DataResult<Any>

    suspend fun getBanners(bannerPosition: String): DataResult<List<BannersContentEntity>>

    suspend fun getBannersNotLocked(bannerPosition: String): DataResult<List<BannersContentEntity>>

    fun clearCarousels()

    fun clearRepositoryCache()

    fun getLastFeaturedCarouselTime(): Long

    fun getLastTvshowUpdateDbTime(): Long

    fun getLastMoviesUpdateDbTime(): Long

    fun getLastTVUpdateDbTime(): Long

    suspend fun clearOldDrmLicensesKeyId()

    suspend fun deleteDrmLicensesKeyId(keyId: String)

    /**
     * Unlike the other time getters, this one is nullable, so callers must handle a missing value.
     */
    fun getLastDrmLicensesClearTime(): Long?
}
