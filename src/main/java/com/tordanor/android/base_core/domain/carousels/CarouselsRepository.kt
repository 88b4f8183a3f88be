/*
 * Declares the contract for featured carousels and banners. Plain getters return featured lists
 * and per-module flags at once, while the suspend calls load custom featured data and banners
 * wrapped in DataResult. The update methods take an entity id, or a whole TvShow or Movie, so
 * callers can push watched, favorite and purchase changes into the entries it returns.
 */
package com.tordanor.android.base_core.domain.carousels

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.FeaturedCarouselContentEntity
import com.tordanor.android.base_core.domain.media.FeaturedCarouselType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow

interface CarouselsRepository {
    fun getCachedFeaturedChannels(): List<FeaturedCarouselContentEntity>
    fun isFeaturedTvEnableOnModule(): Boolean
    fun isFeaturedTvShowEnableOnModule(): Boolean
    fun isFeaturedMoviesEnableOnModule(): Boolean

    fun isFeaturedCarouselAvailable(): Boolean

    /**
     * watchProgressSec is nullable, so a caller may set the watched flag without giving a progress
     * value.
     */
    fun updateWatchedData(entityId: Int, isWatched: Boolean, watchProgressSec: Long?)
    fun updateFavoriteStateTvShow(entityId: Int, isFavorite: Boolean)
    fun updateFavoriteStateMovie(entityId: Int, isFavorite: Boolean)

    suspend fun getCustomDataFeatured(customData: CustomData): DataResult<Content<BaseNameEntity>>

    suspend fun getBanners(groupKey: String): DataResult<List<BannersContentEntity>>
    suspend fun getBannersNotLocked(groupKey: String): DataResult<List<BannersContentEntity>>

    fun getCachedFeaturedMovie(): List<FeaturedCarouselContentEntity>
    fun getCachedFeaturedTvShow(): List<FeaturedCarouselContentEntity>

    fun updatePurchasedTvShow(updatedTvShow: TvShow)
    fun updatePurchasedMovie(updatedMovie: Movie)

    fun clearAll()
    /**
     * Clears only the listed types, where clearAll drops everything.
     */
    fun clearFeaturesByType(moviesTvShowTypes: List<FeaturedCarouselType>)

    fun getDateUpdate(): Long

    suspend fun updateFeaturedOnModuleAvailability()
}
