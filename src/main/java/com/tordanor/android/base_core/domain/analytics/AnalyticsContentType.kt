/*
 * Gives each kind of content three labels: an internal type, an AppsFlyer label and a MoEngage
 * label. Known kinds are fixed singletons, and other kinds use a data class. Banner types become
 * these labels in two ways: the three media kinds delegate to MediaStatisticsType, and category or
 * subcategory banners build custom values that set only the MoEngage label. A reverse mapping
 * turns a label back into a MediaStatisticsType and falls back to VOD for anything it does not
 * recognise.
 */
package com.tordanor.android.base_core.domain.analytics

import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.getContentTypeByStatisticType
import kotlinx.serialization.Serializable

/**
 * Each singleton takes its three strings from the file-level constants below. Because the class is
 * sealed, its subclasses are known at compile time.
 */
@Serializable
sealed class AnalyticsContentType(
    open val type: String,
    open val appsFlyerType: String,
    open val moengageType: String
) {

    object MOVIE : AnalyticsContentType(movieType, appsFlyerMovieType, moengageMovieType)

    object Catchup : AnalyticsContentType(catchupType, appsFlyerCatchupType, moengageCatchupType)

    object TV : AnalyticsContentType(tvType, appsFlyerTvType, moengageTvType)

    object TvShow : AnalyticsContentType(tvShowType, appsFlyerTvShowType, moengageTvShowType)

    object LiveEvents :
        AnalyticsContentType(liveEventsType, appsFlyerLiveEventsType, moengageLiveEventsType)

    object GlobalSearch :
        AnalyticsContentType(globalSearchType, appsFlyerGlobalSearchType, moengageGlobalSearchType)

    /**
     * Only moengageType is required, and the other two labels take their defaults, as the banner
     * mappings rely on. Being a data class, it compares by value rather than by identity.
     */
    data class CustomAnalyticsContentType(
        override val appsFlyerType: String = "",
        override val moengageType: String,
        override val type: String = ""
    ) : AnalyticsContentType(type, appsFlyerType, moengageType)
}

private const val movieType = "vod"
private const val catchupType = "catchup"
/**
 * Unlike the other labels, liveEventsType and tvType are public, so code outside this file can
 * read them.
 */
const val liveEventsType = "event"
const val tvType = "tv"
private const val tvShowType = "tvShow"
private const val globalSearchType = ""

private const val appsFlyerMovieType = "movie"
private const val appsFlyerCatchupType = "catchup"
private const val appsFlyerTvType = "tv channel"
private const val appsFlyerTvShowType = "tv show"
private const val appsFlyerLiveEventsType = "live event"
private const val appsFlyerGlobalSearchType = ""

/**
 * These category labels are used only by the custom types that are built for category and
 * subcategory banners.
 */
private const val moengageVodCategoryType = "Movie category"
private const val moengageVodSubCategoryType = "Movie subcategory"
private const val moengageTvCategoryType = "Channel category"
private const val moengageTvSubCategoryType = "Channel subcategory"
private const val moengageTvShowCategoryType = "TV Show category"
private const val moengageTvShowSubCategoryType = "TV Show subcategory"

private const val moengageMovieType = "Movie"
private const val moengageCatchupType = "Catchup"
private const val moengageLiveEventsType = "Event"
private const val moengageGlobalSearchType = ""
private const val moengageTvType = "Channel"
private const val moengageTvShowType = "TV Show"


/**
 * The when has no else branch, so it must cover every BannersType value, and a new value will not
 * compile until it is handled here. For example, VOD_CATEGORY yields a custom type whose
 * moengageType is "Movie category" and whose other two labels take their defaults.
 */
fun BannersType.getAnalyticContentTypeByBannerType(): AnalyticsContentType {
    return when (this) {
        // The three media banners reuse the MediaStatisticsType mapping instead of naming a
        // subclass here.
        BannersType.VOD -> MediaStatisticsType.VOD.getContentTypeByStatisticType()
        BannersType.TV_SHOW -> MediaStatisticsType.TvSHOW.getContentTypeByStatisticType()
        BannersType.TV_CHANNEL -> MediaStatisticsType.TV.getContentTypeByStatisticType()
        BannersType.VOD_SUBCATEGORY -> AnalyticsContentType.CustomAnalyticsContentType(
            moengageType = moengageVodSubCategoryType
        )
        BannersType.VOD_CATEGORY -> AnalyticsContentType.CustomAnalyticsContentType(moengageType = moengageVodCategoryType)
        BannersType.TV_SUBCATEGORY -> AnalyticsContentType.CustomAnalyticsContentType(moengageType = moengageTvSubCategoryType)
        BannersType.TV_CATEGORY -> AnalyticsContentType.CustomAnalyticsContentType(moengageType = moengageTvCategoryType)
        BannersType.TV_SHOW_SUBCATEGORY -> AnalyticsContentType.CustomAnalyticsContentType(moengageType = moengageTvShowSubCategoryType)
        BannersType.TV_SHOW_CATEGORY -> AnalyticsContentType.CustomAnalyticsContentType(moengageType = moengageTvShowCategoryType)
    }
}

/**
 * Tests each known singleton by equality in turn. Anything else falls through to VOD, including
 * GlobalSearch and every custom type, so a custom "Movie category" value returns VOD. Catchup
 * returns CATCHUP.
 */
fun AnalyticsContentType.getMediaStatisticContentTypeByAnalyticContentType(): MediaStatisticsType {
    if (this == AnalyticsContentType.TV) return MediaStatisticsType.TV
    if (this == AnalyticsContentType.Catchup) return MediaStatisticsType.CATCHUP
    if (this == AnalyticsContentType.TvShow) return MediaStatisticsType.TvSHOW
    if (this == AnalyticsContentType.MOVIE) return MediaStatisticsType.VOD
    if (this == AnalyticsContentType.LiveEvents) return MediaStatisticsType.LIVE_EVENT

    return MediaStatisticsType.VOD
}
