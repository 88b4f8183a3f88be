/*
 * Serves movie and TV show pages, categories, seasons and episodes, answering from in-memory maps
 * when it can and otherwise asking netDataSource.api, the carousel repository or the bundle
 * repository. Most read methods follow one path: build a cache key from the category, request
 * model or series id, return a stored page on a hit, and otherwise fetch, store successful
 * non-refreshable results and return the response. The dispatch methods branch on the
 * SourceDataType subtype to pick the fetch for a row, and the zero-page variants load the first
 * page of each row. Update methods re-fetch an item and write its purchase, favorite or progress
 * fields onto the cached objects in place, passing changes from show to seasons to episodes and
 * mirroring them into the carousel repository. Category lists stay fresh for a day, and refreshing
 * the TV show categories first wipes every TV show map.
 */
package com.tordanor.android.repository.vod.repository

import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.getCategoryFromTypeMovie
import com.tordanor.android.base_core.domain.getCategoryFromTypeTvShow
import com.tordanor.android.base_core.domain.getEmptyContent
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.systemTypeMoviesBundles
import com.tordanor.android.base_core.domain.systemTypeMoviesFeatured
import com.tordanor.android.base_core.domain.systemTypeRecommendedMovies
import com.tordanor.android.base_core.domain.systemTypeTvShowBundles
import com.tordanor.android.base_core.domain.systemTypeTvShowFeatured
import com.tordanor.android.base_core.domain.systemTypeTvShowRecentlyUpdated
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.FeaturedCarouselContentEntity
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.domain.tv_show.formDefaultZeroPageRequestModel
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.domain.vod.VodProgressDto
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.vod_core.VodRepository
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds all caches as plain fields with no locking; the carousel repository supplies featured rows
 * and receives the same favorite and purchase changes, and the bundle repository supplies bundle
 * rows and single-bundle refreshes.
 */
class VodRepositoryImpl(
    internal val netDataSource: VodNetDataSource,
    @Suppress("unused")
    internal val dbDataSource: VodDbSourceImpl,
    @Suppress("unused")
    internal val sharedPreferences: SharedPreferencesGet,
    internal val featuredCarouselsRepositoryImpl: CarouselsRepository,
    internal val bundleRepository: BundleRepository
) : VodRepository {

    /** Time for movie category request updating **/
    internal var lastUpdateTimeForMovieCategory = 0L
    /**
     * Epoch millis of the last successful TV show category fetch; 0 forces the next
     * getTvShowsCategories call to hit the network, and clearTvShowsStorage puts it back to 0.
     */
    private var lastUpdateTimeForTvShowCategory = 0L

    /**
     * Single-entry recommendation cache: first is the hashCode of recommendedQueryData, or 0 when
     * that is null, and second is the last non-null result. Page and page size play no part in the
     * lookup, and each new recommended fetch replaces the entry.
     */
    private var recommendationCache: Pair<Int, Content<out BaseIdEntity>>? = null

    /**
     * Last successful movie category list, with the zero-page categories already placed in front;
     * it is handed out directly while fresh.
     */
    internal val movieCategoriesCache = arrayListOf<MovieCategory>()

    /**
     * Outer key is a category id from getMovieList or a CustomData hashCode from
     * getCustomMovieData, both in this one map; inner key is the page number. The Movie objects
     * stored here are the ones later mutated by the favorite and purchase updates.
     */
    internal val movieCache: LinkedHashMap<Int, LinkedHashMap<Int, Content<Movie>>> = linkedMapOf<Int, LinkedHashMap<Int, Content<Movie>>>()
    /**
     * Memoized row list for the movie main screen; an empty list means it has not been built yet.
     */
    internal var movieTypes: List<SourceDataType> = emptyList()
    /**
     * Memoized row list for the TV show main screen; clearTvShowsStorage empties it so the next
     * call rebuilds it.
     */
    private var tvShowTypes: List<SourceDataType> = emptyList()

    /**
     * Pages of TV shows keyed by the hashCode of the TvShowRequestModel that produced them;
     * getCustomTvShowData builds such a model with categoryId set to the CustomData hashCode so
     * its pages share this map.
     */
    private val tvShowStorage = linkedMapOf<Int, Content<TvShow>>()

    /**
     * Copy-on-write list, so callers iterating the list returned from getTvShowsCategories see a
     * snapshot while clear and addAll swap its contents.
     */
    private val tvShowsCategoriesCache = CopyOnWriteArrayList<TvShowCategory>()

    /**
     * Season pages per series: outer key is the series id, inner key is the request model's
     * toString().
     */
    private val tvShowSeasonStorage = linkedMapOf<Int, LinkedHashMap<String, Content<TvShowSeason>>>()
    /**
     * Episode pages per series: outer key is the series id, inner key is the request model's
     * toString() followed by the season id, which becomes the text "null" when no season was
     * given.
     */
    private val tvShowEpisodesStorage = linkedMapOf<Int, LinkedHashMap<String, Content<TvShowEpisode>>>()

    /**
     * Sets isFavorite on the first matching movie in every cached page of every category, then on
     * the carousel copies, then sends the change unless localOnly. The cache is changed before the
     * request and stays changed whatever the response is.
     */
    override suspend fun addRemoveFavoritesWatchedStateMovie(id: Int, favorite: Boolean, localOnly: Boolean): DataResult<*> {
        movieCache.values.forEach { movieContent ->
            movieContent.values.forEach { item ->
                item.content?.find { id == it.id }?.let {
                    it.isFavorite = favorite
                }
            }
        }

        // Featured carousel items are held by the carousel repository, so they are updated
        // separately from movieCache.
        featuredCarouselsRepositoryImpl.updateFavoriteStateMovie(id, favorite)

        // Local-only calls report success without touching the network.
        if (localOnly) return DataResult.success(Unit)
        return netDataSource.api.addRemoveFavoritesWatchedStateMovie(id, favorite, null)
    }

    /**
     * Same in-place favorite update for TV show pages and carousel copies, but the network request
     * is always made.
     */
    override suspend fun addRemoveToFavoriteTvShow(id: Int, favorite: Boolean): DataResult<*> {
        tvShowStorage.values.forEach { item ->
            item.content?.find {
                it.id == id
            }?.let {
                it.isFavorite = favorite
            }
        }

        featuredCarouselsRepositoryImpl.updateFavoriteStateTvShow(id, favorite)
        return netDataSource.api.addRemoveFavoritesStateTvShow(id, favorite)
    }

    /**
     * Resets every TV show cache together; the zero timestamp makes the next category call
     * refetch, and the emptied row list makes the next main-screen call rebuild.
     */
    override fun clearTvShowsStorage() {
        lastUpdateTimeForTvShowCategory = 0L
        tvShowsCategoriesCache.clear()
        tvShowSeasonStorage.clear()
        tvShowEpisodesStorage.clear()
        tvShowStorage.clear()
        tvShowTypes = emptyList()
    }

    /**
     * Bundle pages are not cached; each returned movie instead goes through
     * updateMoviePurchasedData so copies of it in other cached rows pick up its free flag, price
     * and purchase state. A non-success response returns its status with null data.
     */
    override suspend fun getBundleContentForMovies(page: Int, perPage: Int, bundleId: Int, bundleVodCount: Int): DataResult<Content<Movie>> {
        val response = netDataSource.api.getBundleContentForMovies(page, perPage, bundleId, bundleVodCount)

        if (response.requestStatus == RequestStatus.SUCCESS) {
            val ids = response.data?.content?.map { it.id }

            response.data?.content?.forEach { updateMoviePurchasedData(it) }

            return DataResult(response.requestStatus, response.data)
        }

        return DataResult(response.requestStatus, null)
    }

    /**
     * TV show version of the bundle page fetch: not cached, but every returned show updates cached
     * copies, their seasons or episodes and the carousel through updateTvShowPurchasedData.
     */
    override suspend fun getBundleContentForTvShows(
        page: Int,
        perPage: Int,
        bundleId: Int,
        bundleSeriesCount: Int
    ): DataResult<Content<TvShow>> {
        val response = netDataSource.api.getBundleContentItemsForTvShow(page, perPage, bundleId, bundleSeriesCount)

        if (response.requestStatus == RequestStatus.SUCCESS) {
            val ids = response.data?.content?.map { it.id }

            response.data?.content?.forEach { updateTvShowPurchasedData(it) }

            return DataResult(response.requestStatus, response.data)
        }

        return DataResult(response.requestStatus, null)
    }

    /**
     * Caches pages of a custom movie row under customData.hashCode() and the page number;
     * refreshable custom data is never stored, so every call for it goes to the network. The
     * response is returned unchanged, failures included.
     */
    override suspend fun getCustomMovieData(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<Movie>> {
        val resultFromCache = if (movieCache[customData.hashCode()] == null) {
            null
        } else {
            movieCache[customData.hashCode()]?.get(requestModel.page)
        }

        if (resultFromCache != null) {
            return DataResult.success(resultFromCache)
        }

        val response = netDataSource.api.getCustomMoviesData(customData, requestModel)

        // Only a successful response with non-null data is stored, so a failed page is requested
        // again on the next call.
        if (!customData.refreshable) {
            if (response.requestStatus == RequestStatus.SUCCESS && response.data != null) {
                if (movieCache[customData.hashCode()] == null) {
                    movieCache[customData.hashCode()] = linkedMapOf()
                    movieCache[customData.hashCode()]?.set(requestModel.page, response.data!!)
                } else {
                    movieCache[customData.hashCode()]?.set(requestModel.page, response.data!!)
                }
            }
        }

        return response
    }

    /**
     * The TvShowRequestModel here only serves as a cache key, with empty sort, null search and
     * categoryId set to the CustomData hashCode; the network request itself uses the original
     * requestModel. For example, page 2 with count 20 for the same customData gives the same key
     * on every call.
     */
    override suspend fun getCustomTvShowData(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<TvShow>> {
        val tvShowRequestModel = TvShowRequestModel(
            count = requestModel.count,
            page = requestModel.page,
            searchData = SearchData(null),
            sort = TvShowSort("", ""),
            categoryId = customData.hashCode()
        )
        val resultFromCache = tvShowStorage[tvShowRequestModel.hashCode()]

        if (resultFromCache != null) {
            return DataResult(RequestStatus.SUCCESS, resultFromCache)
        }

        val response = netDataSource.api.getTvShowsDataByRow(customData, requestModel)

        // Storing follows the same rule as the movie version: successful responses for
        // non-refreshable data only.
        if (response.requestStatus == RequestStatus.SUCCESS && !customData.refreshable) {
            tvShowStorage[tvShowRequestModel.hashCode()] = response.data!!
        }

        return response
    }

    /**
     * Wraps the featured TV show carousel list into one Content whose size values come from the
     * list length, so a list of 5 shows gives a single page of 5. A null carousel response is
     * reported as SUCCESS with null data; any other failure keeps its status with null data.
     */
    override suspend fun getFeaturedCarouselsTvShow(): DataResult<Content<TvShow>> {
        val systemCustomData = systemTypeTvShowFeatured

        val response = featuredCarouselsRepositoryImpl.getCustomDataFeatured(
            systemCustomData
        )

        if (response?.requestStatus == RequestStatus.SUCCESS) {
            val list = response.data?.content ?: emptyList<TvShow>()

            return DataResult(response.requestStatus, Content<TvShow>(0, list.size, true, 1, true, list as List<TvShow>, list.size))
        } else {
            return DataResult(response?.requestStatus ?: RequestStatus.SUCCESS, null)
        }
    }

    /** Get result from cache using recommendation request id and filtered ids **/
    fun getFromRecommendationCache(sourceType: CustomSourceType.CustomRecommendedType): Content<out BaseIdEntity>? {
        // The elvis binds tighter than ==, so the stored hash is compared with the query hash, or
        // with 0 when the query data is null. With no cache entry, first is null and never equals
        // an Int, so the method returns null.
        if (recommendationCache?.first == sourceType.recommendedQueryData?.hashCode() ?: 0 &&
            recommendationCache?.second != null
        ) {
            return recommendationCache!!.second
        }

        return null
    }

    /**
     * Fetches a page of rented or purchased movies; on success each movie's purchase data is
     * copied onto its cached copies before the page is returned, and on failure only the status is
     * returned.
     */
    override suspend fun getLibraryItemsForMovies(page: Int, perPage: Int, isRented: Boolean, isPurchased: Boolean): DataResult<Content<Movie>> {
        val response = netDataSource.api.getLibraryItemsForMovies(page, perPage, isRented, isPurchased)

        if (response.requestStatus == RequestStatus.SUCCESS) {
            response.data?.content?.forEach { updateMoviePurchasedData(it) }

            return DataResult(response.requestStatus, response.data)
        }

        return DataResult(response.requestStatus, null)
    }

    /**
     * TV show version of the library fetch, with the same purchase propagation through
     * updateTvShowPurchasedData on success.
     */
    override suspend fun getLibraryItemsForTvShows(page: Int, perPage: Int, isRented: Boolean, isPurchased: Boolean): DataResult<Content<TvShow>> {
        val response = netDataSource.api.getLibraryItemsForTvShows(page, perPage, isRented, isPurchased)

        if (response.requestStatus == RequestStatus.SUCCESS) {
            response.data?.content?.forEach { updateTvShowPurchasedData(it) }

            return DataResult(response.requestStatus, response.data)
        }

        return DataResult(response.requestStatus, null)
    }

    /**
     * While fresh, the cached list is returned and zeroPageCategories is ignored. For example, a
     * fetch at time T serves every call up to T + 86,400,000 ms from the cache. After that the
     * list is fetched again, the zero-page categories are inserted at its front and the cache and
     * timestamp are replaced. On failure both stay as they were, so the next call retries.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getMovieCategoryList(zeroPageCategories: List<MovieCategory>): DataResult<List<MovieCategory>> {
        // categories are kept for one day
        if (lastUpdateTimeForMovieCategory + 86_400_000L >= System.currentTimeMillis()) {
            // This is the cache list itself, not a copy, so a later refresh changes what earlier
            // callers hold.
            return DataResult(RequestStatus.SUCCESS, movieCategoriesCache)
        } else {
            val response = netDataSource.api.getMovieCategoryList()

            if (response.requestStatus == RequestStatus.SUCCESS) {
                (response.data as MutableList<MovieCategory>).addAll(0, zeroPageCategories)
                // clear then addAll replaces the contents, so a refresh never appends to an older
                // list; the timestamp is set only when data was present.
                response.data?.let {
                    movieCategoriesCache.clear()
                    movieCategoriesCache.addAll(it)
                    lastUpdateTimeForMovieCategory = System.currentTimeMillis()
                }
            }

            // On failure the response goes back unchanged, and the cache keeps whatever it held
            // before.
            return response as DataResult<List<MovieCategory>>
        }
    }

    /**
     * Maps a movie row's SourceDataType to the call that loads one page of it. Only the featured
     * branch can yield null, and the final line turns that into an empty successful page. The
     * recommended branch returns early when the cache holds an entry.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getMovieContent(page: Int, perPage: Int, sourceType: SourceDataType): DataResult<out Content<out BaseIdEntity>> {
        val customObject: DataResult<out Content<out BaseIdEntity>>? = when (sourceType) {
            // Rented rows pass isRented true and isPurchased false.
            SourceDataType.MovieRentedType -> {
                getLibraryItemsForMovies(page, perPage, true, false)
            }

            // Purchased rows pass both flags as true.
            SourceDataType.MoviePurchasedType -> {
                getLibraryItemsForMovies(page, perPage, true, true)
            }

            is CustomSourceType.CustomBundleType -> {
                // A missing bundleItem sends bundle id 0 and count 0 to the network.
                getBundleContentForMovies(
                    page, perPage,
                    sourceType.bundleItem?.id ?: 0,
                    sourceType.bundleItem?.contentQuantity ?: 0
                )
            }

            is CustomSourceType.CustomDataType -> {
                // Custom data flagged isFeaturedCrutch is served by the carousel repository
                // instead of the network and is not paged.
                if (sourceType.customData.isFeaturedCrutch) {
                    featuredCarouselsRepositoryImpl.getCustomDataFeatured(
                        sourceType.customData
                    ) as DataResult<Content<TvShow>>?
                } else {
                    getCustomMovieData(
                        sourceType.customData,
                        BaseRequestModel(page, perPage)
                    )
                }
            }

            is CustomSourceType.CustomBannerType -> {
                // A category or subcategory banner that carries content loads that content's movie
                // list, using its id as the category id; any other banner gives a one-item page
                // when its content is a Movie, and an empty page otherwise.
                val bannerType = getBannerTypeByName(sourceType.bannerItem?.contentType)
                val entity = sourceType.bannerItem?.content
                if ((
                            bannerType == BannersType.VOD_CATEGORY ||
                                    bannerType == BannersType.VOD_SUBCATEGORY
                            ) &&
                    sourceType.bannerItem != null && entity != null
                ) {
                    getMovieList(
                        page,
                        perPage.toString(),
                        entity.id
                    )
                } else {
                    // Builds a single-page result that holds just the banner's movie, with size
                    // and totalElements both 1.
                    if (entity is Movie) {
                        val set = listOf<Movie>(entity)
                        DataResult.success(
                            Content(
                                size = set.size,
                                last = true,
                                first = true,
                                content = set,
                                totalElements = set.size
                            )
                        )
                    } else DataResult.success(
                        Content(
                            size = 0,
                            last = true,
                            first = true,
                            content = emptyList<Movie>(),
                            totalElements = 0
                        )
                    )
                }
            }

            is CustomSourceType.CustomCategoryType -> {
                // Category rows go through getMovieList, so their pages come from movieCache after
                // the first load.
                getMovieList(
                    page,
                    perPage.toString(),
                    sourceType.category.id
                )
            }

            is CustomSourceType.CustomSearchType -> {
                // Search rows pass the search data; getMovieList skips the cache when the search
                // string is non-empty.
                getMovieList(
                    page,
                    perPage.toString(),
                    sourceType.getCategoryFromTypeMovie().id,
                    sourceType.searchData
                )
            }

            is CustomSourceType.CustomRecommendedType -> {
                // Returns from the whole function on a hit, for any page, skipping the final null
                // check.
                val cachedData = getFromRecommendationCache(sourceType)
                cachedData?.let {
                    return DataResult.success(it)
                }

                // isRecommended makes getMovieList go straight to the network; only Movie entries
                // of the query data are sent, and missing query data sends an empty list.
                getMovieList(
                    page = page,
                    perPage = perPage.toString(),
                    category = sourceType.getCategoryFromTypeMovie().id,
                    isRecommended = true,
                    recommendedQueryMovies = (sourceType.recommendedQueryData?.filter { it is Movie } as? List<Movie>) ?: emptyList()
                ).also {
                    // The entry is keyed the same way getFromRecommendationCache looks it up, with
                    // 0 standing for missing query data.
                    val queryDataHashCode = sourceType.recommendedQueryData?.hashCode() ?: 0
                    // A response with no data leaves the previous cache entry in place.
                    if (it.data != null) {
                        recommendationCache = Pair(queryDataHashCode, it.data!!)
                    }
                }
            }

            else -> getMovieList(
                page,
                perPage.toString(),
                sourceType.getCategoryFromTypeMovie().id
            )
        }

        // Null only comes from the featured branch, where the carousel repository returned
        // nothing; callers then get an empty successful page.
        return customObject ?: DataResult.success(getEmptyContent())
    }

    /**
     * Non-search, non-recommended pages are cached per category and page. Category -2 is answered
     * from the featured movie carousel instead of the movie page endpoint. Search and recommended
     * requests are never cached.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getMovieList(
        page: Int,
        perPage: String,
        category: Int,
        searchData: SearchData,
        isRecommended: Boolean,
        recommendedQueryMovies: List<Movie>?
    ): DataResult<Content<Movie>> {
        // A non-empty search string or the recommended flag bypasses movieCache in both
        // directions.
        if (!searchData.searchString.isNullOrEmpty() || isRecommended) {
            return netDataSource.api.getMoviePage(
                page.toString(),
                perPage,
                category.toString(),
                searchData,
                false,
                isRecommended,
                recommendedQueryMovies
            )
        }

        // The cache key leaves out perPage, so a later call for the same category and page with a
        // different page size gets the stored page.
        val resultFromCache = if (movieCache[category] == null) {
            null
        } else {
            movieCache[category]?.get(page)
        }

        if (resultFromCache != null) {
            return DataResult(RequestStatus.SUCCESS, resultFromCache)
        }

        // Every category other than -2 is fetched from the movie page endpoint without the
        // recommendation arguments.
        val response: DataResult<Content<Movie>> = if (category != -2) {
            netDataSource.api.getMoviePage(
                page.toString(), perPage, category.toString(), searchData, false, false, null
            )
        } else {
            // The featured carousel result is wrapped into one page sized by the list length, so 8
            // featured movies give a single page of 8.
            val featured = featuredCarouselsRepositoryImpl.getCustomDataFeatured(systemTypeMoviesFeatured)

            if (featured?.requestStatus == RequestStatus.SUCCESS) {
                val list = (featured.data?.content ?: emptyList<Movie>()) as List<Movie>

                DataResult(
                    featured.requestStatus,
                    Content(0, list.size, true, 1, true, list, list.size, list.size)
                )
            } else {
                // A failed featured load is reported as SUCCESS with null data; since only
                // non-null data is cached, the next call asks again.
                DataResult(RequestStatus.SUCCESS, null)
            }
        }

        // Successful pages with data are stored under category and page, and so also gain the
        // in-place favorite and purchase updates from then on.
        if (response.requestStatus == RequestStatus.SUCCESS && response.data != null) {
            if (movieCache[category] == null) {
                movieCache[category] = linkedMapOf()
                movieCache[category]?.set(page, response.data!!)
            } else {
                movieCache[category]?.set(page, response.data!!)
            }
        }

        return response
    }

    /**
     * Always asks the network and returns only the data, dropping the request status.
     */
    override suspend fun getMovieSingleItem(id: Int): Movie? {
        return netDataSource.api.getSingleMovieById(
            id
        ).data
    }

    /**
     * Loads page 0 of a movie row for the main screen, passing id where the other methods take a
     * page size, then runs the result through validateSeeAllItem with the row type and isSeeAll. A
     * null branch result becomes an empty successful page first.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getMovieZeroPageContent(id: Int, sourceType: SourceDataType, isSeeAll: Boolean): DataResult<out Content<out BaseIdEntity>> {
        val dataResult: DataResult<out Content<out BaseIdEntity>>? = when (sourceType) {
            // Page 0 of rented movies, with id as the page size.
            SourceDataType.MovieRentedType -> {
                getLibraryItemsForMovies(0, id, true, false)
            }

            SourceDataType.MoviePurchasedType -> {
                getLibraryItemsForMovies(0, id, true, true)
            }

            is CustomSourceType.CustomBundleType -> {
                // Bundle rows list the bundles themselves from the bundle repository, not the
                // movies inside one bundle.
                bundleRepository.getCustomBundlesData(
                    sourceType.customData,
                    BaseRequestModel(0, id)
                )
            }

            is CustomSourceType.CustomDataType -> {
                // Featured custom rows come from the carousel repository, as in getMovieContent.
                if (sourceType.customData.isFeaturedCrutch) {
                    val featuredResult = featuredCarouselsRepositoryImpl.getCustomDataFeatured(
                        sourceType.customData
                    ) as DataResult<Content<TvShow>>?
                    featuredResult
                } else {
                    getCustomMovieData(
                        sourceType.customData,
                        BaseRequestModel(0, id)
                    )
                }
            }

            is CustomSourceType.CustomSearchType -> {
                // Search rows use the category derived from the row type together with its search
                // data.
                getMovieList(
                    0, id.toString(),
                    sourceType.getCategoryFromTypeMovie().id,
                    sourceType.searchData
                )
            }

            is CustomSourceType.CustomRecommendedType -> {
                // On a miss the list is fetched and the non-null result becomes the new single
                // cache entry; here the recommendation flag is left to the parameter's default.
                val cachedData = getFromRecommendationCache(sourceType)
                if (cachedData == null) {
                    getMovieList(
                        page = 0, perPage = id.toString(),
                        category = sourceType.getCategoryFromTypeMovie().id,
                        recommendedQueryMovies = (sourceType.recommendedQueryData?.filter { it is Movie } as? List<Movie>) ?: emptyList()
                    ).also {
                        val recType = sourceType as CustomSourceType.CustomRecommendedType
                        val queryData = recType.recommendedQueryData
                        val queryDataHashCode = queryData?.hashCode() ?: 0
                        if (it.data != null) {
                            recommendationCache = Pair(queryDataHashCode, it.data!!)
                        }
                    }
                } else {
                    DataResult.success(cachedData)
                }
            }

            is CustomSourceType.CustomCategoryType -> {
                // Category rows load page 0 through the category cache.
                getMovieList(
                    0, id.toString(),
                    sourceType.category.id
                )
            }

            is CustomSourceType.CustomSubCategoryType -> {
                // Builds one item per subcategory, each wrapping a category row with small
                // vertical posters. last is true when the subcategory count is at most id, so 3
                // subcategories with id 10 give last true; 12 with id 10 give last false, though
                // all 12 items are still included. No subcategories give null content with last
                // true.
                DataResult.success(
                    Content(
                        content = sourceType.category.subCategories?.mapIndexed { _, category ->
                            SubCategoryItem(
                                CustomSourceType.CustomCategoryType(
                                    sourceType,
                                    category,
                                    CustomContentType.Category,
                                    Style(
                                        PosterSize.S,
                                        PosterOrientation.Vertical
                                    ),
                                    "Movies"
                                ),
                                category.id,
                                category.name
                            )
                        }?.toCollection(
                            arrayListOf()
                        ),
                        last = (sourceType.category.subCategories?.size ?: 0) <= id,
                        first = true
                    )
                )
            }

            else -> {
                // Any other row type yields an empty successful page.
                DataResult.success(
                    getEmptyContent()
                )
            }
        }

        // validateSeeAllItem receives the result cast to a nullable-name content type and its
        // answer is cast back for the caller.
        return validateSeeAllItem((dataResult ?: DataResult.success(getEmptyContent())) as DataResult<Content<out BaseNameEntity?>>, sourceType, isSeeAll) as DataResult<out Content<out BaseIdEntity>>
    }

    /**
     * Maps a TV show row type to the call that loads one page of it, with tvShowRequestModel
     * supplying page, count and sort; the featured branch turns a null carousel result into an
     * empty page, and unlisted types go to getTvShows unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getTvShowContent(tvShowRequestModel: TvShowRequestModel, sourceType: SourceDataType): DataResult<out Content<out BaseIdEntity>>? {
        return when (sourceType) {
            SourceDataType.TvShowRentedType -> {
                // Rented rows pass isRented true and isPurchased false.
                getLibraryItemsForTvShows(tvShowRequestModel.page, tvShowRequestModel.count, true, false)
            }

            SourceDataType.TvShowPurchasedType -> {
                // Purchased rows pass both flags as true.
                getLibraryItemsForTvShows(tvShowRequestModel.page, tvShowRequestModel.count, true, true)
            }

            is CustomSourceType.SingleItemType -> {
                // Loads the category derived from the single item's type, keeping the rest of the
                // request model.
                val tvShowsResult = getTvShows(
                    tvShowRequestModel.copy(
                        categoryId = sourceType.getCategoryFromTypeTvShow().id
                    )
                )

                // On success the row's own show goes first, followed by the category page. size
                // and totalElements are set to the requested count, not the list length: count 10
                // and 10 fetched shows give 11 items reported as size 10.
                if (tvShowsResult.requestStatus == RequestStatus.SUCCESS) {
                    val sourceList = mutableListOf<TvShow>(
                        sourceType.item as TvShow
                    )
                    sourceList.addAll(tvShowsResult.data?.content ?: emptyList())

                    DataResult(
                        requestStatus = RequestStatus.SUCCESS,
                        data = Content(
                            size = tvShowRequestModel.count,
                            last = true,
                            first = true,
                            content = sourceList.toList(),
                            totalElements = tvShowRequestModel.count
                        )
                    )
                } else {
                    // On failure the category result is returned as is, without the single item.
                    tvShowsResult
                }
            }

            is CustomSourceType.CustomBundleType -> {
                // A missing bundleItem sends bundle id 0 and count 0.
                getBundleContentForTvShows(
                    tvShowRequestModel.page,
                    tvShowRequestModel.count,
                    sourceType.bundleItem?.id ?: 0,
                    sourceType.bundleItem?.contentQuantity ?: 0
                )
            }

            is CustomSourceType.CustomBannerType -> {
                // Category or subcategory banners that carry content load that category through
                // getTvShows, using the banner's search data and the caller's sort; other banners
                // give a one-item page when the content is a TvShow, and an empty page otherwise.
                val bannerType = getBannerTypeByName(sourceType.bannerItem?.contentType)
                val entity = sourceType.bannerItem?.content
                if ((bannerType == BannersType.TV_SHOW_CATEGORY || bannerType == BannersType.TV_SHOW_SUBCATEGORY) &&
                    sourceType.bannerItem != null && entity != null
                ) {
                    getTvShows(
                        TvShowRequestModel(
                            count = tvShowRequestModel.count,
                            page = tvShowRequestModel.page,
                            categoryId = entity.id,
                            searchData = sourceType.getSearchForType(),
                            sort = tvShowRequestModel.sort
                        )
                    )
                } else {
                    if (entity is TvShow) {
                        val set = listOf<TvShow>(entity)
                        DataResult.success(
                            Content(
                                size = set.size,
                                last = true,
                                first = true,
                                content = set,
                                totalElements = set.size
                            )
                        )
                    } else DataResult.success(
                        Content(
                            size = 0,
                            last = true,
                            first = true,
                            content = emptyList<TvShow>(),
                            totalElements = 0
                        )
                    )
                }
            }

            is CustomSourceType.CustomDataType -> {
                // The carousel result is cast to the general content type, and a null result is
                // turned into an empty successful page.
                if (sourceType.customData.isFeaturedCrutch) {
                    (featuredCarouselsRepositoryImpl.getCustomDataFeatured(
                        sourceType.customData
                    ) as DataResult<Content<out BaseIdEntity>>?) ?: DataResult.success(getEmptyContent())
                } else {
                    // Non-featured custom rows are cached per custom data and page in
                    // tvShowStorage unless refreshable.
                    getCustomTvShowData(
                        sourceType.customData,
                        BaseRequestModel(tvShowRequestModel.page, tvShowRequestModel.count)
                    )
                }
            }

            else -> getTvShows(tvShowRequestModel)
        }
    }

    /**
     * Always asks the network and returns only the episode data, dropping the status.
     */
    override suspend fun getTvShowEpisodeSingle(episodeId: Int, seriesId: Int, seasonId: Int?): TvShowEpisode? {
        val response = netDataSource.api.getTvShowEpisodeById(episodeId, seasonId, seriesId)

        return response.data
    }

    /**
     * Caches episode pages per series under request text plus season id, so request text "R" with
     * season 5 is stored as "R5" and with no season as "Rnull". A null seasonId uses the
     * all-episodes endpoint, otherwise the per-season endpoint.
     */
    override suspend fun getTvShowEpisodes(
        seasonId: Int?,
        seriesId: Int,
        tvShowRequestModel: TvShowRequestModel
    ): DataResult<Content<TvShowEpisode>> {
        val resultFromCache = if (tvShowEpisodesStorage[seriesId] == null) {
            null
        } else {
            tvShowEpisodesStorage[seriesId]?.get(tvShowRequestModel.toString() + seasonId)
        }

        if (resultFromCache != null) {
            return DataResult(RequestStatus.SUCCESS, resultFromCache)
        }
        val response = if (seasonId == null) {
            netDataSource.api.getTvShowEpisodes(tvShowRequestModel, seriesId)
        } else {
            netDataSource.api.getTvShowEpisodesForSeason(tvShowRequestModel, seriesId, seasonId)
        }

        // Every successful response is stored, with no refreshable check; these entries stay until
        // clearTvShowsStorage runs.
        if (response.requestStatus == RequestStatus.SUCCESS) {
            if (tvShowEpisodesStorage[seriesId] == null) {
                tvShowEpisodesStorage[seriesId] = linkedMapOf()
                tvShowEpisodesStorage[seriesId]?.set(tvShowRequestModel.toString() + seasonId, response.data!!)
            } else {
                tvShowEpisodesStorage[seriesId]?.set(tvShowRequestModel.toString() + seasonId, response.data!!)
            }
        }

        return response
    }

    /**
     * Always asks the network and returns only the season data.
     */
    override suspend fun getTvShowSeasonSingle(id: Int, page: Int): TvShowSeason? {
        val response = netDataSource.api.getTvShowSeasonById(id, page)

        return response.data
    }

    /**
     * Caches season pages per series id under the request model's toString(), storing only
     * successful responses.
     */
    override suspend fun getTvShowSeasons(id: Int, tvShowRequestModel: TvShowRequestModel): DataResult<Content<TvShowSeason>> {
        val resultFromCache = if (tvShowSeasonStorage[id] == null) {
            null
        } else {
            tvShowSeasonStorage[id]?.get(tvShowRequestModel.toString())
        }

        if (resultFromCache != null) {
            return DataResult(RequestStatus.SUCCESS, resultFromCache)
        }

        val response = netDataSource.api.getTvShowsSeasons(id, tvShowRequestModel)

        if (response.requestStatus == RequestStatus.SUCCESS) {
            if (tvShowSeasonStorage[id] == null) {
                tvShowSeasonStorage[id] = linkedMapOf()
                tvShowSeasonStorage[id]?.set(tvShowRequestModel.toString(), response.data!!)
            } else {
                tvShowSeasonStorage[id]?.set(tvShowRequestModel.toString(), response.data!!)
            }
        }

        return response
    }

    /**
     * Always asks the network and returns only the show data.
     */
    override suspend fun getTvShowSingleItem(id: Int): TvShow? {
        return netDataSource.api.getSingleTvShowById(
            id
        ).data
    }

    /**
     * Loads page 0 of a TV show row, with id passed where the other methods take a count, then
     * runs the result through validateSeeAllItem. Subcategory items here use horizontal posters
     * where the movie version uses vertical ones.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getTvShowZeroPageContent(id: Int, sourceType: SourceDataType, isSeeAll: Boolean): DataResult<out Content<out BaseIdEntity>> {
        val dataResult: DataResult<out Content<out BaseIdEntity>>? = when (sourceType) {
            SourceDataType.TvShowRentedType -> {
                // Page 0 of rented shows, with id as the page size.
                getLibraryItemsForTvShows(0, id, true, false)
            }

            SourceDataType.TvShowPurchasedType -> {
                getLibraryItemsForTvShows(0, id, true, true)
            }

            is CustomSourceType.CustomBundleType -> {
                // Bundle rows list the bundles themselves from the bundle repository.
                bundleRepository.getCustomBundlesData(
                    sourceType.customData,
                    BaseRequestModel(0, id)
                )
            }

            is CustomSourceType.CustomDataType -> {
                // A null featured result becomes an empty successful page, so this branch never
                // yields null.
                if (sourceType.customData.isFeaturedCrutch) {
                    val featuredData =
                        featuredCarouselsRepositoryImpl.getCustomDataFeatured(
                            sourceType.customData
                        ) as DataResult<Content<TvShow>>?
                    featuredData ?: DataResult.success(getEmptyContent())
                } else {
                    getCustomTvShowData(
                        sourceType.customData,
                        BaseRequestModel(0, id)
                    )
                }
            }

            is CustomSourceType.CustomSubCategoryType -> {
                // One item per subcategory wraps a category row; last is true when the subcategory
                // count is at most id, and every subcategory is included whatever id is.
                DataResult.success(
                    Content(
                        content = sourceType.category.subCategories?.map {
                            SubCategoryItem(
                                CustomSourceType.CustomCategoryType(
                                    sourceType, it, CustomContentType.Category, Style(
                                        PosterSize.S,
                                        PosterOrientation.Horizontal
                                    ),
                                    "TvShows"
                                ),
                                it.id,
                                it.name
                            )
                        }?.toCollection(
                            arrayListOf()
                        ),
                        last = (sourceType.category.subCategories?.size ?: 0) <= id,
                        first = true
                    )
                )
            }

            is CustomSourceType.CustomCategoryType -> {
                // Category rows build their page-0 request through formDefaultZeroPageRequestModel
                // with an empty search and id, then go through the getTvShows cache.
                getTvShows(
                    formDefaultZeroPageRequestModel(
                        sourceType.category.id,
                        SearchData(""),
                        id
                    )
                )
            }

            is CustomSourceType.CustomSearchType -> {
                // Search rows pass the row's search data into the same page-0 request builder.
                getTvShows(
                    formDefaultZeroPageRequestModel(
                        sourceType.getCategoryFromTypeTvShow().id,
                        sourceType.searchData,
                        id
                    )
                )
            }

            else -> {
                // Unlisted row types give an empty page that is marked both first and last.
                DataResult.success(
                    Content(
                        last = true,
                        first = true,
                        content = emptyList<TvShow>()
                    )
                )
            }
        }

        // The branch result is cast and passed to validateSeeAllItem directly, with no empty-page
        // fallback as in the movie version.
        return validateSeeAllItem(dataResult as DataResult<Content<out BaseNameEntity?>>, sourceType, isSeeAll) as DataResult<out Content<out BaseIdEntity>>
    }

    /**
     * Global searches with a non-empty string go straight to the network and are never cached;
     * category -2 is served from the featured carousel. Everything else, including non-global
     * searches, is cached in tvShowStorage under the request model's hashCode, so requests
     * differing only in sort get separate entries.
     */
    override suspend fun getTvShows(tvShowRequestModel: TvShowRequestModel): DataResult<out Content<out TvShow>> {
        return if (tvShowRequestModel.searchData.isGlobalSearch && tvShowRequestModel.searchData.searchString?.isNotEmpty() == true
        ) {
            val response = netDataSource.api.getTvShows(tvShowRequestModel)

            response
        } else if (-2 == tvShowRequestModel.categoryId) {
            getFeaturedCarouselsTvShow()
        } else {
            val resultFromCache: Content<out TvShow>? = tvShowStorage[tvShowRequestModel.hashCode()]

            if (resultFromCache != null) {
                DataResult(RequestStatus.SUCCESS, resultFromCache)
            } else {
                val response = netDataSource.api.getTvShows(tvShowRequestModel)

                if (response.requestStatus == RequestStatus.SUCCESS) {
                    tvShowStorage[tvShowRequestModel.hashCode()] = response.data!!
                }

                response
            }
        }
    }

    /**
     * While fresh, the live category list is returned and zeroPageCategories is ignored. After
     * expiry all TV show caches are cleared before the request. On success the zero-page
     * categories go in front and the list and timestamp are replaced. On failure the cache holds
     * only the zero-page categories, the timestamp stays 0, and the caller gets SUCCESS with that
     * list.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getTvShowsCategories(zeroPageCategories: List<TvShowCategory>): DataResult<List<TvShowCategory>> {
        // categories are kept for one day
        if (lastUpdateTimeForTvShowCategory + 86_400_000L >= System.currentTimeMillis()) {
            // This is the live copy-on-write list, so a later refresh changes its contents under
            // callers that kept it.
            return DataResult(RequestStatus.SUCCESS, tvShowsCategoriesCache)
        } else {
            // Clearing here drops pages, seasons, episodes and main-screen rows built against the
            // old categories, so each is fetched again.
            clearTvShowsStorage()

            val response = netDataSource.api.getTvShowsCategories()

            if (response.requestStatus == RequestStatus.SUCCESS) {
                (response.data as MutableList<TvShowCategory>).addAll(0, zeroPageCategories)

                try {
                    response.data?.let {
                        tvShowsCategoriesCache.clear()
                        tvShowsCategoriesCache.addAll(it)
                        lastUpdateTimeForTvShowCategory = System.currentTimeMillis()
                    }
                } catch (e: java.lang.Exception) {
                }
            } else {
                // A failed category request is reported as success carrying just the zero-page
                // categories; with emptyList() as input, as from getTypesForTvShowsMainScreen,
                // that is an empty list.
                val list = DataResult(
                    RequestStatus.SUCCESS,
                    zeroPageCategories
                )

                // The cache takes the fallback list, but with the timestamp still 0 the next call
                // fetches and clears again.
                try {
                    tvShowsCategoriesCache.clear()
                    tvShowsCategoriesCache.addAll(zeroPageCategories)
                } catch (e: java.lang.Exception) {
                }

                return list
            }

            return response
        }
    }

    /**
     * Returns null for the featured movie or TV show types while featured is disabled, and for the
     * bundle types while isVersionMore2 is false; any other type, or an enabled one, comes back
     * unchanged. The config is read anew for each check.
     */
    fun getTypeIfValid(itemCustomType: CustomSourceType.CustomDataType): SourceDataType? {
        if (itemCustomType.typeId == systemTypeTvShowFeatured.id &&
            !AppConfigProvider.getConfig().isFeaturedEnabled
        ) {
            return null
        }

        if (itemCustomType.typeId == systemTypeTvShowBundles.id &&
            !AppConfigProvider.getConfig().isVersionMore2
        ) {
            return null
        }

        if (itemCustomType.typeId == systemTypeMoviesFeatured.id &&
            !AppConfigProvider.getConfig().isFeaturedEnabled
        ) {
            return null
        }

        if (itemCustomType.typeId == systemTypeMoviesBundles.id &&
            !AppConfigProvider.getConfig().isVersionMore2
        ) {
            return null
        }

        return itemCustomType
    }

    /**
     * Builds the movie main-screen rows once and then returns the stored list. The order is
     * recommended (when enabled), featured (when enabled both on the module and in config),
     * bundles (when isVersionMore2), then one row per category. With recommendations and featured
     * both on, the list starts recommended, featured.
     */
    override suspend fun getTypesForMoviesMainScreen(): List<SourceDataType> {
        if (movieTypes.isNotEmpty()) {
            return movieTypes
        }

        val items = mutableListOf<SourceDataType>()

        if (AppConfigProvider.getConfig().isRecommendedRowsEnable) {
            items.add(
                CustomSourceType.CustomDataType(
                    systemTypeRecommendedMovies,
                    "Movies"
                )
            )
        }

        if (featuredCarouselsRepositoryImpl.isFeaturedMoviesEnableOnModule() &&
            AppConfigProvider.getConfig().isFeaturedEnabled
        ) {
            if (items.size > 1) {
                items.add(
                    1,
                    CustomSourceType.CustomDataType(
                        systemTypeMoviesFeatured,
                        "Movies"
                    )
                )
            } else {
                items.add(
                    CustomSourceType.CustomDataType(
                        systemTypeMoviesFeatured,
                        "Movies"
                    )
                )
            }
        }

        if (AppConfigProvider.getConfig().isVersionMore2) {
            items.add(
                generateMovieBundleCustomType(
                    null,
                    "Movies"
                )
            )
        }

        // The all-movies category is offered as a zero-page category, so on a fresh fetch it
        // becomes the first category row; while the category cache is fresh, its stored list is
        // used as is.
        val mCategories = getMovieCategoryList(
            listOf(SpecialCategoryHelper.getAllMovieCategory())
        ).data

        // A null category result adds no category rows, and the list built so far is still stored.
        mCategories?.forEach { item ->
            items.add(
                CustomSourceType.CustomCategoryType(
                    null,
                    item,
                    CustomContentType.Vod,
                    Style(
                        PosterSize.S,
                        PosterOrientation.Vertical
                    ),
                    "Movies"
                )
            )
        }
        // Stored whatever the category call returned; later calls return this list as long as it
        // is non-empty.
        movieTypes = items

        return movieTypes
    }

    /**
     * Builds the TV show main-screen rows once: featured (when enabled on module and config),
     * bundles (when isVersionMore2), the all-shows category, recently updated, then one row per
     * fetched category. The all-shows row is added here directly because the category fetch gets
     * no zero-page categories.
     */
    override suspend fun getTypesForTvShowsMainScreen(): List<SourceDataType> {
        if (tvShowTypes.isNotEmpty()) {
            return tvShowTypes
        }

        val items = mutableListOf<SourceDataType>()

        if (featuredCarouselsRepositoryImpl.isFeaturedTvShowEnableOnModule() &&
            AppConfigProvider.getConfig().isFeaturedEnabled
        ) {
            items.add(
                CustomSourceType.CustomDataType(
                    systemTypeTvShowFeatured,
                    "TvShows"
                )
            )
        }

        if (AppConfigProvider.getConfig().isVersionMore2) {
            items.add(
                generateTvShowBundleCustomType(null)
            )
        }

        // On expiry this call runs clearTvShowsStorage, which empties tvShowTypes; the assignment
        // below runs afterwards, so the new list is kept.
        val categories = getTvShowsCategories(emptyList()).data

        items.add(
            CustomSourceType.CustomCategoryType(
                null,
                SpecialCategoryHelper.getAllTvShowCategory(),
                CustomContentType.TvShow,
                Style(
                    PosterSize.S,
                    PosterOrientation.Vertical
                ),
                "TvShows"
            )
        )

        items.add(
            CustomSourceType.CustomDataType(
                systemTypeTvShowRecentlyUpdated,
                "TvShows"
            ),
        )

        categories?.forEach { item ->
            items.add(
                CustomSourceType.CustomCategoryType(
                    null,
                    item,
                    CustomContentType.TvShow,
                    Style(
                        PosterSize.S,
                        PosterOrientation.Vertical
                    ),
                    "TvShows"
                )
            )
        }

        // An empty result here can only happen when no rows were added, and it is never the case
        // since the all-shows and recently updated rows are always added.
        tvShowTypes = items

        return tvShowTypes
    }

    /**
     * Loads the parent category's first page through getTvShows, so the result is cached in
     * tvShowStorage like any other page. Null data, null content or an empty list all count as
     * empty, and any exception also yields true.
     */
    override suspend fun isParentCategoryEmptyTvShows(subCategoryItem: CustomSourceType.CustomSubCategoryType): Boolean {
        return try {
            val restData = formDefaultZeroPageRequestModel(
                subCategoryItem.category.id, SearchData(""), 1
            )
            val parentTvShows = (
                    getTvShows(
                        restData
                    )
                    ).data

            return parentTvShows?.content?.isEmpty() ?: true
        } catch (e: Exception) {
            true
        }
    }

    /** update in all movie cache movies purchase info and state **/
    internal fun updateMoviePurchasedData(movie: Movie) {
        // Copies free, purchaseInfo and priceSettings from the given movie onto the first matching
        // movie in each cached page of every row, then lets the carousel repository do the same
        // for its copies.
        movieCache.values.forEach { value ->
            value.values.forEach { content ->
                content.content?.find { movie.id == it.id }?.let { movieFromStorage ->
                    movieFromStorage.apply {
                        free = movie.free
                        purchaseInfo = movie.purchaseInfo
                        priceSettings = movie.priceSettings
                    }
                }
            }
        }

        featuredCarouselsRepositoryImpl.updatePurchasedMovie(movie)
    }

    /**
     * Refreshes one bundle and, only when it has purchaseInfo, writes that info onto the bundle's
     * member shows or movies wherever they are cached, including the carousel's featured entities.
     * Show members also pass it on to their seasons or episodes; movie members have no further
     * cascade. Other content types leave every cache untouched.
     */
    override suspend fun updateSingleBundleById(id: Int, customType: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val response = bundleRepository.updateSingleBundleById(id, customType)

        response.data?.purchaseInfo?.let {
            if (customType.customData.contentType is CustomContentType.TvShowBundle) {
                response.data?.tvShowIds?.let { tvShowsIds ->
                    if (tvShowsIds.isNotEmpty()) {
                        tvShowStorage.values.forEach { content ->
                            content.content?.filter { tvShowsIds.contains(it.id) }?.forEach { target: Vod ->
                                (target as TvShow).let { show ->
                                    show.purchaseInfo = it

                                    // Shows with seasons update their seasons, which cascade to
                                    // episodes; false or null goes straight to every cached
                                    // episode of the show.
                                    if (show.isWithSeason == true) {
                                        updateTvShowPurchasedSeasons(show.id, it)
                                    } else {
                                        updateTvShowPurchasedEpisodes(show.id, it, null)
                                    }
                                }
                            }
                        }

                        // Featured carousel entities hold their own copies, so members are matched
                        // there by the wrapped entity's id.
                        featuredCarouselsRepositoryImpl.getCachedFeaturedTvShow()?.filter {
                            tvShowsIds.contains(it.baseNameEntity?.id)
                        }?.forEach { target: FeaturedCarouselContentEntity ->
                            val entity = target.baseNameEntity as? TvShow
                            entity?.purchaseInfo = it
                        }
                    }
                }
            } else if (customType.customData.contentType is CustomContentType.VodBundle) {
                // For movie bundles every cached movie page is scanned, matching any movie whose
                // id is in the bundle.
                response.data?.vodIds?.let { vodIds ->
                    if (vodIds.isNotEmpty()) {
                        movieCache.values.forEach { values ->
                            values.values.forEach { content ->
                                content.content?.filter { vodIds.contains(it.id) }?.forEach { target ->
                                    (target as Movie).purchaseInfo = it
                                }
                            }
                        }

                        // Entities that are not a Movie are skipped by the safe cast.
                        featuredCarouselsRepositoryImpl.getCachedFeaturedMovie()?.filter {
                            vodIds.contains(it.baseNameEntity?.id)
                        }?.forEach { target: FeaturedCarouselContentEntity ->
                            val entity = target.baseNameEntity as? Movie
                            entity?.purchaseInfo = it
                        }
                    }
                }
            }
        }

        return response
    }

    /**
     * Re-fetches the movie; when the fresh data has purchaseInfo it is set on the passed object
     * and spread to the caches. Success returns the passed movie, changed or not, and failure
     * returns null data.
     */
    override suspend fun updateSingleMovie(movie: Movie): DataResult<Movie?> {
        val movieId = movie.id
        val response = netDataSource.api.getSingleMovieById(movieId)

        if (response.requestStatus == RequestStatus.SUCCESS) {
            response.data?.purchaseInfo?.let {
                movie.purchaseInfo = it

                response.data?.let { responseData ->
                    updateMoviePurchasedData(responseData)
                }
            }

            return DataResult(
                requestStatus = response.requestStatus, data = movie
            )
        }

        return DataResult(
            requestStatus = response.requestStatus, data = null
        )
    }

    /**
     * Returns the fetched movie rather than a caller's object; caches are updated only when it
     * carries purchaseInfo.
     */
    override suspend fun updateSingleMovieById(id: Int): DataResult<Movie?> {
        val response = netDataSource.api.getSingleMovieById(id)

        if (response.requestStatus == RequestStatus.SUCCESS) {
            if (response.data?.purchaseInfo != null) {
                response.data?.let {
                    updateMoviePurchasedData(it)
                }
            }

            return DataResult(
                requestStatus = response.requestStatus, data = response.data
            )
        }

        return DataResult(
            requestStatus = response.requestStatus, data = null
        )
    }

    /**
     * Like updateSingleMovie, but the passed show is returned with the response status even when
     * the request failed.
     */
    override suspend fun updateSingleTvShow(tvshow: TvShow): DataResult<TvShow?> {
        val response = netDataSource.api.getSingleTvShowById(tvshow.id)

        if (response.requestStatus == RequestStatus.SUCCESS) {
            response.data?.purchaseInfo?.let {
                tvshow.purchaseInfo = it

                response.data?.let { tvshowFromResponse ->
                    updateTvShowPurchasedData(tvshowFromResponse)
                }
            }
        }

        return DataResult(
            requestStatus = response.requestStatus, data = tvshow
        )
    }

    /**
     * Both paths return the network response; only a successful one with purchaseInfo updates the
     * caches.
     */
    override suspend fun updateSingleTvShowById(id: Int): DataResult<out TvShow?> {
        val response = netDataSource.api.getSingleTvShowById(id)

        if (response.requestStatus == RequestStatus.SUCCESS) {
            if (response.data?.purchaseInfo != null) {
                response.data?.let { updateTvShowPurchasedData(it) }
            }
            return response
        }

        return response
    }

    /**
     * Only the passed episode is changed; cached episode pages are left alone, and the episode is
     * returned whatever the status.
     */
    override suspend fun updateSingleTvShowEpisode(tvshowEpisode: TvShowEpisode, seasonId: Int, tvShowId: Int?): DataResult<TvShowEpisode?> {
        val response = netDataSource.api.getSingleTvShowEpisodeById(tvshowEpisode.id, seasonId, tvShowId)

        response.data?.purchaseInfo?.let {
            tvshowEpisode.purchaseInfo = it
        }

        return DataResult(
            requestStatus = response.requestStatus, data = tvshowEpisode
        )
    }

    /**
     * Copies the fetched purchaseInfo, null included, onto the first matching episode found among
     * entries stored under seasonId, and returns at that first match; both return paths give the
     * same status and data.
     */
    override suspend fun updateSingleTvShowEpisodeById(id: Int, seasonId: Int, tvShowId: Int?): DataResult<out TvShowEpisode?> {
        val response = netDataSource.api.getSingleTvShowEpisodeById(id, seasonId, tvShowId)

        val purchaseInfo = response.data?.purchaseInfo
        tvShowEpisodesStorage.get(seasonId)?.values?.forEach { content: Content<out BaseIdEntity> ->
            content.content?.find { id == it.id }?.let { episode ->
                (episode as TvShowEpisode).purchaseInfo = purchaseInfo
                return DataResult(
                    requestStatus = response.requestStatus, data = response.data
                )
            }
        }

        return DataResult(
            requestStatus = response.requestStatus, data = response.data
        )
    }

    /**
     * Sets the fresh purchaseInfo on the passed season and on the cached episodes whose key
     * contains this season's id.
     */
    override suspend fun updateSingleTvShowSeason(tvshowSeason: TvShowSeason, tvShowId: Int): DataResult<TvShowSeason?> {
        val response = netDataSource.api.getSingleTvShowSeasonById(tvshowSeason.id, tvShowId)

        response.data?.purchaseInfo?.let {
            tvshowSeason.purchaseInfo = it

            updateTvShowPurchasedEpisodes(tvShowId, it, tvshowSeason.id)
        }

        return DataResult(
            requestStatus = response.requestStatus, data = tvshowSeason
        )
    }

    /**
     * Writes the fetched purchaseInfo onto the first matching season in each cached season page of
     * the series, then onto that season's cached episodes; without purchaseInfo nothing changes.
     */
    override suspend fun updateSingleTvShowSeasonById(id: Int, seriesId: Int): DataResult<out TvShowSeason?> {
        val response = netDataSource.api.getSingleTvShowSeasonById(id, seriesId)

        response.data?.purchaseInfo?.let { purchaseInfo ->
            tvShowSeasonStorage.get(seriesId)?.values?.forEach { content ->
                content.content?.find { id == it.id }?.let { season ->
                    season.purchaseInfo = purchaseInfo
                }
            }

            updateTvShowPurchasedEpisodes(seriesId, purchaseInfo, id)
        }

        return response
    }

    /**
     * Updates the first matching episode in each cached page of the show. With progress present,
     * duration and watched time are copied and the resume position is reset to 0 when watched is
     * true, so playback starts over. watched is always assigned, null included, even without
     * progress.
     */
    override fun updateTvShowEpisodeItem(tvShowId: Int, tvShowEpisode: TvShowEpisode, progress: VodProgressDto?, watched: Boolean?) {
        tvShowEpisodesStorage.get(tvShowId)?.let { season ->
            season.values.forEach { content ->
                content.content?.find { tvShowEpisode.id == it.id }?.let { episode ->
                    episode.apply {
                        progress?.let {
                            videoDuration = progress.duration
                            latestPosition = if (watched == true) 0L else progress.latestPosition
                            watchedTime = progress.watchedTime
                        }

                        this.watched = watched
                    }
                }
            }
        }
    }

    /**
     * Copies free, priceSettings and purchaseInfo onto every cached copy of the show, then spreads
     * the show's purchaseInfo to its seasons or episodes and finally to the carousel; a null
     * purchaseInfo skips the season and episode step.
     */
    override fun updateTvShowPurchasedData(tvshow: TvShow) {
        tvShowStorage.values.forEach { content ->
            content.content?.find { it.id == tvshow.id }?.let { tvShowFromStorage ->
                tvShowFromStorage.apply {
                    free = tvshow.free
                    priceSettings = tvshow.priceSettings
                    purchaseInfo = tvshow.purchaseInfo
                }
            }
        }

        tvshow.purchaseInfo?.let {
            if (tvshow.isWithSeason == true) {
                updateTvShowPurchasedSeasons(tvshow.id, it)
            } else {
                updateTvShowPurchasedEpisodes(tvshow.id, it, null)
            }
        }

        featuredCarouselsRepositoryImpl.updatePurchasedTvShow(tvshow)
    }

    /** update in storage purchase info for episodes of tv show **/
    override fun updateTvShowPurchasedEpisodes(tvShowId: Int, purchaseInfo: PurchaseInfo?, seasonId: Int?) {
        (
                if (seasonId != null) {
                    // This is a substring test on the whole key, request text included, so season
                    // 1 matches any key containing the digit 1; a null seasonId takes every
                    // episode page of the show.
                    tvShowEpisodesStorage[tvShowId]?.filter { it.key.contains(seasonId.toString()) }
                } else {
                    tvShowEpisodesStorage[tvShowId]
                }
                )?.forEach { epsiodesForSeason: Map.Entry<String, Content<out BaseIdEntity>> ->
                    epsiodesForSeason.value.content?.forEach { item ->
                        (item as TvShowEpisode).purchaseInfo = purchaseInfo
                    }
                }
    }

    /** update in storage purchase info and state of season for tv show **/
    override fun updateTvShowPurchasedSeasons(tvShowId: Int, purchaseInfo: PurchaseInfo?) {
        // Each cached season of the show gets the purchase info, then its episodes are updated
        // through the season-id key match.
        tvShowSeasonStorage[tvShowId]?.values?.forEach { content ->
            content.content?.forEach { item ->
                item.let { season ->
                    season.purchaseInfo = purchaseInfo
                    updateTvShowPurchasedEpisodes(tvShowId, purchaseInfo, season.id)
                }
            }
        }
    }
}
