/*
 * Declares the data contract for movie and TV show content, wrapping most results in DataResult
 * and paged lists in Content. Paged fetches take page and perPage, while TV show queries carry
 * their filters in a TvShowRequestModel. The plain single-item getters return a nullable entity
 * directly, whereas the updateSingle methods return it inside DataResult. The updateTvShow methods
 * and clearTvShowsStorage are not suspend functions and return nothing, so callers can invoke them
 * outside a coroutine.
 */
package com.tordanor.android.vod_core

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.domain.vod.VodProgressDto

/**
 * Movies and TV shows: their lists, categories, single items, seasons and episodes, with the
 * favourite and purchase changes the screens make to the cached copies.
 */
interface VodRepository {
    /**
     * The star-projected DataResult lets callers check the outcome but gives no typed payload to
     * read back.
     */
    suspend fun addRemoveFavoritesWatchedStateMovie(id: Int, favorite: Boolean, localOnly: Boolean): DataResult<*>

    suspend fun addRemoveToFavoriteTvShow(id: Int, favorite: Boolean): DataResult<*>

    fun clearTvShowsStorage()

    /**
     * The movie and TV show bundle, library and custom-data methods run in parallel pairs that
     * differ only in entity type and count parameter name.
     */
    suspend fun getBundleContentForMovies(page: Int, perPage: Int, bundleId: Int, bundleVodCount: Int): DataResult<Content<Movie>>

    suspend fun getBundleContentForTvShows(page: Int, perPage: Int, bundleId: Int, bundleSeriesCount: Int): DataResult<Content<TvShow>>

    suspend fun getCustomMovieData(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<Movie>>

    suspend fun getCustomTvShowData(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<TvShow>>

    suspend fun getFeaturedCarouselsTvShow(): DataResult<Content<TvShow>>

    suspend fun getLibraryItemsForMovies(page: Int, perPage: Int, isRented: Boolean, isPurchased: Boolean): DataResult<Content<Movie>>

    suspend fun getLibraryItemsForTvShows(page: Int, perPage: Int, isRented: Boolean, isPurchased: Boolean): DataResult<Content<TvShow>>

    /**
     * Takes the zero-page categories the caller already holds and returns the full category list
     * inside a DataResult.
     */
    suspend fun getMovieCategoryList(zeroPageCategories: List<MovieCategory>): DataResult<List<MovieCategory>>

    /**
     * The out projections mean the element type depends on sourceType, so callers can only read
     * items as BaseIdEntity.
     */
    suspend fun getMovieContent(page: Int, perPage: Int, sourceType: SourceDataType): DataResult<out Content<out BaseIdEntity>>

    /**
     * perPage is a String here, unlike the Int of the other paged methods. searchData defaults to
     * SearchData(null, false), and recommendation is off with no query movies unless the caller
     * passes them.
     */
    suspend fun getMovieList(page: Int, perPage: String, category: Int, searchData: SearchData = SearchData(null, false), isRecommended: Boolean = false, recommendedQueryMovies: List<Movie>? = null): DataResult<Content<Movie>>

    suspend fun getMovieSingleItem(id: Int): Movie?

    suspend fun getMovieZeroPageContent(id: Int, sourceType: SourceDataType, isSeeAll: Boolean): DataResult<out Content<out BaseIdEntity>>

    /**
     * Unlike the movie counterpart, the result itself is nullable, so callers must handle null as
     * well as the DataResult outcome.
     */
    suspend fun getTvShowContent(tvShowRequestModel: TvShowRequestModel, sourceType: SourceDataType): DataResult<out Content<out BaseIdEntity>>?

    suspend fun getTvShowEpisodeSingle(episodeId: Int, seriesId: Int, seasonId: Int?): TvShowEpisode?

    suspend fun getTvShowEpisodes(seasonId: Int?, seriesId: Int, tvShowRequestModel: TvShowRequestModel): DataResult<Content<TvShowEpisode>>

    /**
     * Takes a page alongside the season id, while the other single-item getters take only ids.
     */
    suspend fun getTvShowSeasonSingle(id: Int, page: Int): TvShowSeason?

    suspend fun getTvShowSeasons(id: Int, tvShowRequestModel: TvShowRequestModel): DataResult<Content<TvShowSeason>>

    suspend fun getTvShowSingleItem(id: Int): TvShow?

    suspend fun getTvShowZeroPageContent(id: Int, sourceType: SourceDataType, isSeeAll: Boolean): DataResult<out Content<out BaseIdEntity>>

    /**
     * The out projection allows an implementation to return a Content typed to a TvShow subtype.
     */
    suspend fun getTvShows(tvShowRequestModel: TvShowRequestModel): DataResult<out Content<out TvShow>>

    suspend fun getTvShowsCategories(zeroPageCategories: List<TvShowCategory>): DataResult<List<TvShowCategory>>

    /**
     * Returns a plain list of row sources rather than a DataResult, matching the TV show version
     * below.
     */
    suspend fun getTypesForMoviesMainScreen(): List<SourceDataType>

    suspend fun getTypesForTvShowsMainScreen(): List<SourceDataType>

    /**
     * The question is asked about the parent category of the given subcategory item, not about the
     * subcategory itself.
     */
    suspend fun isParentCategoryEmptyTvShows(subCategoryItem: CustomSourceType.CustomSubCategoryType): Boolean

    suspend fun updateSingleBundleById(id: Int, customType: CustomSourceType.CustomBundleType): DataResult<BundleItem>

    /**
     * The entity form starts from an item the caller already holds, while the ById form starts
     * from its id alone. Both give a DataResult of a nullable item, a pattern the TV show, season
     * and episode variants repeat.
     */
    suspend fun updateSingleMovie(movie: Movie): DataResult<Movie?>

    suspend fun updateSingleMovieById(id: Int): DataResult<Movie?>

    suspend fun updateSingleTvShow(tvshow: TvShow): DataResult<TvShow?>

    suspend fun updateSingleTvShowById(id: Int): DataResult<out TvShow?>

    /**
     * An episode update needs its season id, while the TV show id may be null.
     */
    suspend fun updateSingleTvShowEpisode(tvshowEpisode: TvShowEpisode, seasonId: Int, tvShowId: Int?): DataResult<TvShowEpisode?>

    suspend fun updateSingleTvShowEpisodeById(id: Int, seasonId: Int, tvShowId: Int?): DataResult<out TvShowEpisode?>

    suspend fun updateSingleTvShowSeason(tvshowSeason: TvShowSeason, tvShowId: Int): DataResult<TvShowSeason?>

    suspend fun updateSingleTvShowSeasonById(id: Int, seriesId: Int): DataResult<out TvShowSeason?>

    /**
     * Synchronous and keyed by tvShowId and the episode. progress and watched are both nullable.
     */
    fun updateTvShowEpisodeItem(tvShowId: Int, tvShowEpisode: TvShowEpisode, progress: VodProgressDto?, watched: Boolean?)

    fun updateTvShowPurchasedData(tvshow: TvShow)

    /**
     * purchaseInfo and seasonId may be null, unlike the required tvShowId.
     */
    fun updateTvShowPurchasedEpisodes(tvShowId: Int, purchaseInfo: PurchaseInfo?, seasonId: Int?)

    fun updateTvShowPurchasedSeasons(tvShowId: Int, purchaseInfo: PurchaseInfo?)
}
