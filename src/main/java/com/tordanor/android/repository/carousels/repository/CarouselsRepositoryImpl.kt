/*
 * Fetches banners and featured carousels from the live-event network source. It keeps featured
 * carousel entries in memory, keyed by FeaturedCarouselType, and saves related flags to shared
 * preferences. getCustomDataFeatured uses an app config flag to pick the single-type endpoint or
 * the all-types endpoint. Both paths run under one mutex, answer from the cache when the requested
 * type is present, and otherwise fill the cache from the response and read it again. The update
 * methods change cached Movie and TvShow objects in place. A type is fetched again only after
 * clearAll or clearFeaturesByType removes it.
 */
package com.tordanor.android.repository.carousels.repository

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.FeaturedCarouselContentEntity
import com.tordanor.android.base_core.domain.media.FeaturedCarouselType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.systemTypeMoviesFeatured
import com.tordanor.android.base_core.domain.systemTypeMoviesFeaturedSingle
import com.tordanor.android.base_core.domain.systemTypeTvFeatured
import com.tordanor.android.base_core.domain.systemTypeTvFeaturedSingle
import com.tordanor.android.base_core.domain.systemTypeTvShowFeatured
import com.tordanor.android.base_core.domain.systemTypeTvShowFeaturedSingle
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.live_event.LiveEventNetSource

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CarouselsRepositoryImpl(private val netDataSource: LiveEventNetSource, private val sharedPreferencesGet: SharedPreferencesGet) : CarouselsRepository {

    /**
     * Serializes featured loads. When two callers race for an uncached type, the second one waits
     * and then finds the entries the first one stored.
     */
    private val updateFeaturedCarouselMutex = Mutex()
    /**
     * ConcurrentHashMap is needed because the favorite, watched and purchase updates read this map
     * without holding the mutex.
     */
    private val features: ConcurrentHashMap<FeaturedCarouselType, List<FeaturedCarouselContentEntity>> = ConcurrentHashMap()

    override fun getDateUpdate(): Long {
        return 0L
    }

    /**
     * Saves the autoscroll flag and interval to preferences on every call, including when data is
     * null; in that case they are saved as false and 0.
     */
    override suspend fun getBanners(resource: String): DataResult<List<BannersContentEntity>> {
        val response = netDataSource.api.getBanners(resource)
        val autoScrollIn = response.data?.autoScrollEnabled
        val autoScrollsEnabled = response.data?.autoScrollIn

        sharedPreferencesGet.saveAutoScrollEnabled(autoScrollIn ?: false)
        sharedPreferencesGet.saveAutoScrollIn(autoScrollsEnabled ?: 0)

        return DataResult(response.requestStatus, response.data?.bannersList)
    }

    /**
     * Keeps every banner except those whose content is a locked Movie, TvShow or BaseChannel under
     * the matching contentType string. For example, a "VOD" banner holding a locked Movie is
     * dropped, while a "VOD" banner holding a TvShow is kept. A null data list stays null.
     */
    override suspend fun getBannersNotLocked(resource: String): DataResult<List<BannersContentEntity>> {
        val result = getBanners(resource)
        val resultList = result.data?.filter { entity ->
            when (entity.contentType) {
                "VOD" -> {
                    val content = entity.content
                    // Content that is not of the class expected for its contentType is kept and
                    // never checked for a lock.
                    if ((content is Movie).not()) return@filter true
                    (content as Movie).isLocked.not()
                }
                "TV_SHOW" -> {
                    val content = entity.content
                    if ((content is TvShow).not()) return@filter true
                    (content as TvShow).isLocked.not()
                }
                "TV_CHANNEL" -> {
                    val content = entity.content
                    if ((content is BaseChannel).not()) return@filter true
                    (content as BaseChannel).locked.not()
                }
                else -> true
            }

        }
        return DataResult(result.requestStatus, resultList)
    }

    override fun clearAll() {
        features.clear()
    }

    /**
     * Only the listed types are removed, so the next featured request for one of them goes to the
     * network.
     */
    override fun clearFeaturesByType(types: List<FeaturedCarouselType>) {
        types.forEach { type ->
            features.remove(type)
        }
    }

    /**
     * Returns the raw cached entries, not unwrapped as getFromCache does, and an empty list when
     * nothing is cached for the type.
     */
    override fun getCachedFeaturedMovie(): List<FeaturedCarouselContentEntity> {
        return features[FeaturedCarouselType.VOD] ?: emptyList()
    }

    override fun getCachedFeaturedTvShow(): List<FeaturedCarouselContentEntity> {
        return features[FeaturedCarouselType.TV_SHOW] ?: emptyList()
    }

    override fun getCachedFeaturedChannels(): List<FeaturedCarouselContentEntity> {
        return features[FeaturedCarouselType.TV_CHANNEL] ?: emptyList()
    }

    override suspend fun getCustomDataFeatured(
        data: CustomData,
    ): DataResult<Content<BaseNameEntity>> {
        // The flag decides between the per-type endpoint and the endpoint that returns every
        // featured type in one response.
        return if (AppConfigProvider.config.isVersionEnableForSingleFeatured) {
            getCustomDataFeaturedNew(data = data)
        } else getCustomDataFeaturedAll(data = data)
    }

    suspend fun getCustomDataFeaturedAll(
        data: CustomData,
    ): DataResult<Content<BaseNameEntity>> {
        updateFeaturedCarouselMutex.withLock {

            val isOldCrutch = isOldCrutch(data)

            // A cached empty list counts as a hit, so only a missing key triggers a request.
            var result = getFromCache(data.contentType)
            if (result == null) {

                val response = netDataSource.api.getAllCarouselsFeatured(data)
                // On a failed request the cache is left unchanged and result stays null. Success
                // is still returned, with content and sizes set to null.
                if (response.requestStatus == RequestStatus.SUCCESS)
                    // A response may contain several types. Each one overwrites its cache entry
                    // and saves its module-page flag, so one "all" call can fill the other types
                    // for later requests.
                    response.data?.forEach { featuredCarouselEntity ->
                        features[featuredCarouselEntity.type] = featuredCarouselEntity.content
                        setIsFeaturedInsideEnabled(featuredCarouselEntity.isEnabledOnModulePage, featuredCarouselEntity.type)
                    }
                result = getFromCache(data.contentType)
            }

            // Wrapped as a single complete page. For example, 5 cached movies give number 0, first
            // and last true, totalPages 1, and size and totalElements 5.
            return DataResult.success(
                Content(
                    number = 0,
                    size = result?.size,
                    first = true,
                    totalPages = 1,
                    last = true,
                    content = result,
                    totalElements = result?.size,
                )
            )
        }
    }

    suspend fun getCustomDataFeaturedNew(
        data: CustomData,
    ): DataResult<Content<BaseNameEntity>> {
        updateFeaturedCarouselMutex.withLock {

            val isOldCrutch = isOldCrutch(data)

            var result = getFromCache(data.contentType)
            if (result == null) {

                // Only Vod, TvChannel and TvShow map to a single-featured resource of their own.
                val typeResource =
                    when (data.contentType) {
                        CustomContentType.Vod -> systemTypeMoviesFeaturedSingle.resource
                        CustomContentType.TvChannel -> systemTypeTvFeaturedSingle.resource
                        CustomContentType.TvShow -> systemTypeTvShowFeaturedSingle.resource
                        else -> ""
                    }
                val response = netDataSource.api.getAllCarouselsFeaturedNew(typeResource)
                if (response.requestStatus == RequestStatus.SUCCESS)
                    response.data?.forEach { featuredCarouselEntity ->
                        features[featuredCarouselEntity.type] = featuredCarouselEntity.content
                        setIsFeaturedInsideEnabled(featuredCarouselEntity.isEnabledOnModulePage, featuredCarouselEntity.type)
                    }
                result = getFromCache(data.contentType)
            }

            return DataResult.success(
                Content(
                    number = 0,
                    size = result?.size,
                    first = true,
                    totalPages = 1,
                    last = true,
                    content = result,
                    totalElements = result?.size,
                )
            )
        }
    }

    /**
     * Each of VOD, TV_CHANNEL and TV_SHOW writes its own preference, so loading one type leaves
     * the flags of the others as they were.
     */
    fun setIsFeaturedInsideEnabled(
        state: Boolean,
        it: FeaturedCarouselType,
    ) {
        when (it) {
            FeaturedCarouselType.VOD -> sharedPreferencesGet.setIsMovieFeaturedEnabledInside(state)
            FeaturedCarouselType.TV_CHANNEL -> sharedPreferencesGet.setIsTvFeaturedEnabledInside(state)
            FeaturedCarouselType.TV_SHOW -> sharedPreferencesGet.setIsTvShowFeaturedEnabledInside(state)
        }
    }

    /**
     * Skips entries without a baseNameEntity and casts the rest to the class for that type. This
     * relies on VOD entries holding Movie, TV_CHANNEL entries holding BaseChannel and TV_SHOW
     * entries holding TvShow. For example, three VOD entries with one null entity yield two
     * movies. Other content types return null, which callers treat as a cache miss.
     */
    fun getFromCache(contentType: CustomContentType): List<BaseNameEntity>? {
        return when (contentType) {
            CustomContentType.Vod -> features[FeaturedCarouselType.VOD]?.filter { it.baseNameEntity != null }
                ?.map { it.baseNameEntity as Movie }
            CustomContentType.TvChannel -> features[FeaturedCarouselType.TV_CHANNEL]?.filter { it.baseNameEntity != null }
                ?.map { it.baseNameEntity as BaseChannel }
            CustomContentType.TvShow -> features[FeaturedCarouselType.TV_SHOW]?.filter { it.baseNameEntity != null }
                ?.map { it.baseNameEntity as TvShow }
            else -> {
                null
            }
        }
    }

    /**
     * Changes the cached Movie object itself. Lists returned earlier by getFromCache hold the same
     * objects, so they see the new favorite state. Nothing happens if VOD is not cached or the id
     * is absent.
     */
    override fun updateFavoriteStateMovie(movieId: Int, isFavorite: Boolean) {
        val featuredMovies = features[FeaturedCarouselType.VOD]
                ?: return

        val featuredMovie = featuredMovies.find { it.baseNameEntity?.id == movieId } ?: return
        val movie = featuredMovie.baseNameEntity as? Movie ?: return
        movie.isFavorite = isFavorite
    }

    /**
     * Does the same as the movie version, for the TV_SHOW entries.
     */
    override fun updateFavoriteStateTvShow(tvShowId: Int, isFavorite: Boolean) {
        val featuredTvShows = features[FeaturedCarouselType.TV_SHOW]
                ?: return

        val featuredTvShow = featuredTvShows.find { it.baseNameEntity?.id == tvShowId } ?: return
        val tvShow = featuredTvShow.baseNameEntity as? TvShow ?: return
        tvShow.isFavorite = isFavorite
    }

    /**
     * Saves the position as given, so a null latestPosition replaces any earlier value.
     */
    override fun updateWatchedData(movieId: Int, isWatched: Boolean, latestPosition: Long?) {
        val featuredMovies = features[FeaturedCarouselType.VOD]
                ?: return

        val featuredMovie = featuredMovies.find { it.baseNameEntity?.id == movieId } ?: return
        val movie = featuredMovie.baseNameEntity as? Movie ?: return
        movie.watched = isWatched
        movie.latestPosition = latestPosition
    }

    override fun isFeaturedCarouselAvailable(): Boolean = sharedPreferencesGet.isFeaturedEnabled()
    override fun isFeaturedMoviesEnableOnModule(): Boolean = sharedPreferencesGet.isMovieFeaturedEnableInModule()

    override fun isFeaturedTvEnableOnModule(): Boolean = sharedPreferencesGet.isTvFeaturedEnableInModule()

    override fun isFeaturedTvShowEnableOnModule(): Boolean = sharedPreferencesGet.isTvShowFeaturedEnableInModule()

    /**
     * Preloads featured TV shows and movies, each only if its module is enabled in config. The
     * results are discarded; the point is to fill the cache and the per-type flags.
     */
    override suspend fun updateFeaturedOnModuleAvailability() {
        val listTypes = mutableListOf<CustomData>()
        if (AppConfigProvider.config.isTvShowEnable) listTypes.add(systemTypeTvShowFeatured)
        if (AppConfigProvider.config.isMoviesEnable) listTypes.add(systemTypeMoviesFeatured)

        // The async calls run on IO. Because each one takes the mutex, the fetches still run one
        // at a time.
        withContext(Dispatchers.IO) {
            // Always uses the single-type endpoint, whatever the config flag says.
            listTypes.map { type ->
                async { getCustomDataFeaturedNew(type) }
            }.awaitAll()
        }
    }

    /**
     * Copies only the free flag, priceSettings and purchaseInfo into the cached movie. The cached
     * movie keeps all its other fields.
     */
    override fun updatePurchasedMovie(movie: Movie) {
        val featuredMovies = features[FeaturedCarouselType.VOD]
                ?: return

        val featuredMovie = featuredMovies.find { it.baseNameEntity?.id == movie.id } ?: return
        val movieNew = featuredMovie.baseNameEntity as? Movie ?: return

        movieNew.free = movie.free
        movieNew.priceSettings = movie.priceSettings
        movieNew.purchaseInfo = movie.purchaseInfo

    }

    /**
     * Does the same as updatePurchasedMovie, matching cached TV shows by id.
     */
    override fun updatePurchasedTvShow(tvShow: TvShow) {
        val featuredTvShow = features[FeaturedCarouselType.TV_SHOW]
                ?: return

        val featuredEntity = featuredTvShow.find { it.baseNameEntity?.id == tvShow.id } ?: return
        val tvShowNew = featuredEntity.baseNameEntity as? TvShow ?: return

        tvShowNew.free = tvShow.free
        tvShowNew.priceSettings = tvShow.priceSettings
        tvShowNew.purchaseInfo = tvShow.purchaseInfo
    }

    companion object {
        // True when the data is one of the system featured types (movies, TV, TV shows).
        fun isOldCrutch(data: CustomData): Boolean {
            // Compares only ids, so any CustomData with one of these ids counts, whatever its
            // other fields.
            return data.id == systemTypeMoviesFeatured.id || data.id == systemTypeTvFeatured.id || data.id == systemTypeTvShowFeatured.id
        }
    }
}
