/*
 * Builds and inspects the SourceDataType values that tell list screens what to load and how to
 * label it. Factory functions create CustomSourceType variants such as event lists, bundles, a
 * default banner and an "ALL" TV category, and they share preset poster styles. Extension
 * functions work the other way: they pull a category, content type, search query or event status
 * out of a type, and substitute a default when the type is of another kind or the field is null.
 * The string constants are fallback section names and openFrom route markers. validateSeeAllItem
 * runs on a loaded page and, unless the page is marked last, appends a "see all" tile whose kind
 * matches the first item.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductSeeAll
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory

// Falls back to untranslated titles and built-in keys while the i18n engine is not initialized
fun generateEventSource(status: LiveEventStatus, openFrom: String = routeEvents) =
    CustomSourceType.CustomEventsType(
        status = status,
        title = when (status) {
            LiveEventStatus.LIVE -> if (I18nEngineProvider.isInitialized) I18nEngineProvider.i18nEngine.getStringForDomain("Live Now") else "Live Now"
            LiveEventStatus.SOON -> if (I18nEngineProvider.isInitialized) I18nEngineProvider.i18nEngine.getStringForDomain("Upcoming") else "Upcoming"
            LiveEventStatus.ENDED -> if (I18nEngineProvider.isInitialized) I18nEngineProvider.i18nEngine.getStringForDomain("Past") else "Past"
            else -> if (I18nEngineProvider.isInitialized) I18nEngineProvider.i18nEngine.getStringForDomain("Events") else "Events"
        },
        localizedTitleKey = when (status) {
            // If the engine is initialized but has no id for the phrase, the key becomes an empty
            // string; the built-in keys such as "live_now" are used only before initialization.
            LiveEventStatus.LIVE -> if (I18nEngineProvider.isInitialized) I18nEngineProvider.i18nEngine.getIdForDomain("Live Now") ?: "" else "live_now"
            LiveEventStatus.SOON -> if (I18nEngineProvider.isInitialized) I18nEngineProvider.i18nEngine.getIdForDomain("Upcoming") ?: "" else "upcoming"
            LiveEventStatus.ENDED -> if (I18nEngineProvider.isInitialized) I18nEngineProvider.i18nEngine.getIdForDomain("Past") ?: "" else "ended"
            else -> if (I18nEngineProvider.isInitialized) I18nEngineProvider.i18nEngine.getIdForDomain("Events") ?: "" else "events"
        },
        openFrom = openFrom
    )


/**
 * Default section names; the private ones are visible only inside this file.
 */
private const val tvRentedName = "Rented TV Channels"
private const val tvPurchasedName = "Purchased TV Channels"
const val tvFavoriteName = "Favorite TV Channels"
private const val liveEventsRentedName = "Rented Live Events"
private const val liveEventsPurchasedName = "Purchased Live Events"
private const val moviesRentedName = "Rented Movies"
private const val moviesPurchasedName = "Purchased Movies"
const val moviesFavoriteName = "Favorite Movies"
private const val tvShowRentedName = "Rented TV Shows"
private const val tvShowPurchasedName = "Purchased TV Shows"
const val tvShowFavoriteName = "Favorite TV Shows"
const val tvShowBundleName = "Bundle TV Shows"
const val moviesBundleName = "Bundle Movies"
const val tvBundleName = "Bundle TV Channels"
const val tvShowLastAddedName = "Last added TV Shows"
const val tvShowRecentlyUpdatedName = "Recently Updated"
const val tvShowFeaturedName = "Featured TV Shows"
const val movieFeaturedName = "Featured Movies"
const val movieLastAddedName = "Last Added Movies"
const val tvFeaturedName = "Featured TV Channels"
const val tvRecommendedName = "Recommended TV Channels"
const val tvRecentlyWatchedName = "Recently watched TV Channels"
const val moviesRecommendedName = "Recommended Movies"
/**
 * movies and routeMovies are both "Movies", and events and routeEvents are both "Events", so
 * comparing a raw string cannot tell a section name from a route with the same value.
 */
const val movies = "Movies"
const val shows = "Series"
const val channels = "Live Channels"
const val events = "Events"
const val partnersProductName = "Partners Product"

/**
 * Route names are passed as openFrom; routeEvents is the default used by generateEventSource.
 */
const val routeHome = "Home"
const val routeTv = "TV"
const val routeEvents = "Events"
const val routeSearch = "Search"
const val routeMovies = "Movies"
const val routeTvShows = "TvShows"
const val routeAllCaption = "All"
const val routeMyList = "My List"
const val routeEpg = "Epg"
const val routeCatchups = "Catchups"
const val routeBanner = "Home/Banner"
const val routeCustomModule = "CustomModule"

const val routeMoreLikeThis = "/More Like This"


@JvmField internal val defaultVodStyle =
    Style(
        PosterSize.S,
        PosterOrientation.Vertical
    )
@JvmField internal val defaultTvStyle =
    Style(
        PosterSize.S,
        PosterOrientation.Horizontal
    )
/**
 * The default banner has no parent type, an empty title and key, and points at the banners
 * carousel resource with a fixed id.
 */
@JvmField val defaultBannerType = CustomSourceType.CustomBannerType(
    null,
    CustomData(
        id = 22, title = "", contentType = CustomContentType.Banner,
        resource = "api/v3/carousels/banners", localizedTitleKey = ""
    ),
    ""
)

/**
 * Top-level properties initialize in file order, so defaultTvStyle, declared above, is already set
 * when this is built. It wraps a TvCategory named "ALL" in ReadyForLoading state, with TV channel
 * content, opened from routeTv.
 */
private val allTvCategoryType =
    CustomSourceType.CustomCategoryType(
        null,
        TvCategory(0, LoadingState.ReadyForLoading, "ALL", 0),
        CustomContentType.TvChannel,
        defaultTvStyle,
        routeTv
    )

/**
 * The three bundle factories differ only in their system customData and their default openFrom;
 * the movie variant has no default, so callers must pass openFrom.
 */
fun generateMovieBundleCustomType(item: BundleItem? = null, openFrom: String): CustomSourceType.CustomBundleType =
    CustomSourceType.CustomBundleType(
        bundleItem = item,
        customData = systemTypeMoviesBundles,
        openFrom = openFrom
    )

fun generateTvBundleCustomType(item: BundleItem? = null, openFrom: String = ""): CustomSourceType.CustomBundleType =
    CustomSourceType.CustomBundleType(
        bundleItem = item,
        customData = systemTypeTvBundles,
        openFrom = openFrom
    )

fun generateTvShowBundleCustomType(item: BundleItem? = null, openFrom: String = "bla"): CustomSourceType.CustomBundleType =
    CustomSourceType.CustomBundleType(
        bundleItem = item,
        customData = systemTypeTvShowBundles,
        openFrom = openFrom
    )


/**
 * Goes up one level only: a category type with a non-null parentType returns that parent,
 * otherwise the type itself is returned, and so is any other type.
 */
fun SourceDataType.getParentType(): SourceDataType {
    return if (this is CustomSourceType.CustomCategoryType) this.parentType ?: this else this
}

/**
 * Unlike the movie and show variants, this checks CustomCategoryType only, so a sub-category type,
 * or a category that is not a TvCategory, falls back to the helper's all-category.
 */
fun SourceDataType.getCategoryFromTypeTv(): TvCategory = when (this) {
    is CustomSourceType.CustomCategoryType -> {
        when (this.category) {
            is TvCategory -> this.category as TvCategory
            else -> SpecialCategoryHelper.getAllCategory()
        }
    }
    else -> SpecialCategoryHelper.getAllCategory()
}

/**
 * Category and sub-category types yield their category when it is a MovieCategory; every other
 * case falls back to the last-added movie category, so such a screen loads that list.
 */
fun SourceDataType.getCategoryFromTypeMovie(): MovieCategory = when (this) {
    is CustomSourceType.CustomCategoryType -> {
        when (this.category) {
            is MovieCategory -> this.category as MovieCategory
            else -> SpecialCategoryHelper.getLastAddedMovieCategory()
        }
    }
    is CustomSourceType.CustomSubCategoryType -> {
        when (this.category) {
            is MovieCategory -> this.category as MovieCategory
            else -> SpecialCategoryHelper.getLastAddedMovieCategory()
        }
    }
    else -> SpecialCategoryHelper.getLastAddedMovieCategory()
}

/**
 * Mirrors the movie lookup, with the last-added TV show category as the fallback.
 */
fun SourceDataType.getCategoryFromTypeTvShow(): TvShowCategory = when (this) {
    is CustomSourceType.CustomCategoryType -> {
        when (this.category) {
            is TvShowCategory -> this.category as TvShowCategory
            else -> SpecialCategoryHelper.getLastAddedTvShowCategory()
        }
    }
    is CustomSourceType.CustomSubCategoryType -> {
        when (this.category) {
            is TvShowCategory -> this.category as TvShowCategory
            else -> SpecialCategoryHelper.getLastAddedTvShowCategory()
        }
    }
    else -> SpecialCategoryHelper.getLastAddedTvShowCategory()
}

/**
 * A custom type with null customData, and any non-custom type, both resolve to Unconfined.
 */
fun SourceDataType.getContentTypeFromType(): CustomContentType {
    return when (this) {
        is CustomSourceType -> this.customData?.contentType ?: CustomContentType.Unconfined
        else -> CustomContentType.Unconfined
    }
}


/**
 * Only Vod selects the movie lookup. Every other content type, including TvChannel and Unconfined,
 * goes through the TV show lookup and may end up at the last-added show category.
 */
fun SourceDataType.getCategoryVod(contentType: CustomContentType): BaseCategory = when (contentType) {
    is CustomContentType.Vod -> this.getCategoryFromTypeMovie()
    else -> this.getCategoryFromTypeTvShow()
}

/**
 * These accessors return the shared instances above rather than new ones.
 */
fun getAllTvCategoryType() = allTvCategoryType
fun getDefaultVodStyle() = defaultVodStyle
fun getDefaultTvStyle() = defaultTvStyle
fun getDefaultBannerType() = defaultBannerType

fun SourceDataType.getSearchForType():
        SearchData {
    // With no searchData, a fresh SearchData is built with an empty query and the global-search
    // flag read from the app config at the time of the call.
    return if (this is CustomSourceType.CustomSearchType) {
        this.searchData ?: SearchData("", AppConfigProvider.config.getIsGlobalSearchEnabled())
    } else
        SearchData("", AppConfigProvider.config.getIsGlobalSearchEnabled())
}


fun SourceDataType.getStatusForEventType():
        LiveEventStatus {
    return if (this is CustomSourceType.CustomEventsType) {
        // A missing status, or a type that is not an events type, defaults to LIVE.
        this.status ?: LiveEventStatus.LIVE
    } else
        LiveEventStatus.LIVE
}

fun validateSeeAllItem(
    result: DataResult<Content<out BaseNameEntity?>>,
    type: SourceDataType,
    canSeeAll: Boolean
): DataResult<Content<out BaseNameEntity?>> {
    // Only an explicit last == true returns early; null data or a null last flag goes on to the
    // checks below.
    return if (result.data?.last == true) {
        result
    } else if (!result.data?.content.isNullOrEmpty() && canSeeAll == true) {
        // A new list is built, so the original result's content is left as it was.
        ArrayList<BaseNameEntity?>().apply {
            addAll(result.data?.content ?: emptyList())
            // The tile kind follows the first item alone; the emptiness check above keeps first()
            // from throwing. A null first item, or an unmatched class, matches the else branch and
            // adds nothing. Example: a page of 20 movies with totalElements 57 becomes 21 entries
            // ending in VodSeeAllItem(typeId, defaultName, 57).
            when (this.first()) {
                is Movie, is TvShow -> {
                    add(
                        VodSeeAllItem(
                            type.typeId, type.defaultName,
                            result.data?.totalElements ?: 0
                        )
                    )
                }

                is LiveEvent -> {
                    add(
                        LiveEventsSeeAll(
                            type.typeId, type.defaultName,
                            result.data?.totalElements ?: 0
                        )
                    )
                }

                is PartnerProductItem -> {
                    // Partner product and category tiles carry no element count.
                    add(PartnerProductSeeAll(type.typeId, type.defaultName))
                }

                is SubCategoryItem -> {
                    add(CategorySeeAll(type.typeId, type.defaultName))
                }

                is ChannelItem -> {
                    add(
                        LiveSeeAllItem(
                            type.typeId, type.defaultName,
                            result.data?.totalElements ?: 0
                        )
                    )
                }

                is BundleItem -> {
                    add(
                        BundleSeeAllItem(
                            type.typeId, type.defaultName,
                            result.data?.totalElements ?: 0
                        )
                    )
                }

                else -> {}
            }
        }.let {
            // Content is rebuilt field by field from the original, so paging fields such as
            // nextCursor and number stay the same and only content changes.
            result.copy(
                data = Content(
                    last = result.data?.last,
                    first = result.data?.first,
                    totalElements = result.data?.totalElements,
                    totalPages = result.data?.totalPages,
                    content = it,
                    nextCursor = result.data?.nextCursor,
                    number = result.data?.number,
                    numberOfElements = result.data?.numberOfElements,
                    size = result.data?.size
                ),
            )
        }
    } else {
        // Empty or null content, or canSeeAll false, returns the result unchanged.
        result
    }
}
