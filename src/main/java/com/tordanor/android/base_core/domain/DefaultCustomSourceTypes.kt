/*
 * Defines the built-in row definitions as top-level CustomData values, all built together the
 * first time any property of this file is read. Each pairs a title and CustomContentType with a
 * relative api/v3 request path, a Style of poster size and orientation, a key string, a
 * GridPlacementStyle and three booleans. Some rows append defaultPagedParamForZero to their query,
 * and the recently watched TV row carries internalLinkRecentlyTv instead of a server path. Every
 * id except the one on systemTypeTvShowRecentlyUpdated comes from a random UUID's hash, so those
 * ids change on each process start.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.ConfigValues
import java.util.UUID

/**
 * Used as the link of systemTypeTvRecently in place of an api/v3 path; unlike every other link
 * here it is not a relative request URL.
 */
const val internalLinkRecentlyTv = "internalRecentlyTv"

/**
 * Starts with & rather than ?, so it only forms a valid query when appended to a path that already
 * has one; with a row limit of 10 it reads &page=0&count=10.
 */
val defaultPagedParamForZero =
    "&page=0&count=${ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW}"

/**
 * The appended suffix gives only-recommended=true&page=0&count=N; every entry built with that
 * suffix passes false as the boolean right after the path.
 */
val systemTypeRecommendedChannels =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Recommended TV Channels",
        "",
        CustomContentType.TvChannel,
        "api/v3/channels/tv?only-recommended=true$defaultPagedParamForZero", false,
        Style(PosterSize.S, PosterOrientation.Horizontal),
        false,
        "live_channels_may_like",
        GridPlacementStyle.DefaultStyle,
        false
    )

/**
 * Same query shape as the recommended channels row but against vods, with vertical posters and
 * KinopoiskStyle placement instead of horizontal and DefaultStyle.
 */
val systemTypeRecommendedMovies =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Recommended Movies",
        "",
        CustomContentType.Vod,
        "api/v3/vods?only-recommended=true$defaultPagedParamForZero",
        false,
        Style(PosterSize.S, PosterOrientation.Vertical),
        false,
        "movies_may_like",
        GridPlacementStyle.KinopoiskStyle,
        false
    )

/**
 * Sorts by UPDATEDTIME descending, so the most recently updated item comes first; unlike the
 * recommended rows its second boolean is true.
 */
val systemTypeVodContinueWatching =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Continue Watching",
        "",
        CustomContentType.Mixed,
        "api/v3/continue-watching?sort-by=UPDATEDTIME&sort-order=DESC$defaultPagedParamForZero",
        false,
        Style(PosterSize.S, PosterOrientation.Horizontal),
        true,
        "continue_watching",
        GridPlacementStyle.KinopoiskStyle,
        false
    )

/**
 * The unfiltered featured carousel path is also used by the TV show and TV channel featured rows;
 * content type, title, key string and, for channels, orientation set them apart.
 */
val systemTypeMoviesFeatured =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Featured Movies",
        "",
        CustomContentType.Vod,
        "api/v3/carousels/featured",
        false,
        Style(PosterSize.M, PosterOrientation.Vertical),
        false,
        "movies_featured",
        GridPlacementStyle.DefaultStyle,
        false
    )

/**
 * Adds types=VOD but keeps the title and key string of systemTypeMoviesFeatured, so the two differ
 * only in this query filter and their ids.
 */
val systemTypeMoviesFeaturedSingle =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Featured Movies",
        "",
        CustomContentType.Vod,
        "api/v3/carousels/featured?types=VOD",
        false,
        Style(PosterSize.M, PosterOrientation.Vertical),
        false,
        "movies_featured",
        GridPlacementStyle.DefaultStyle,
        false
    )

val systemTypeTvShowFeatured =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Featured TV Shows",
        "",
        CustomContentType.TvShow,
        "api/v3/carousels/featured",
        false,
        Style(PosterSize.M, PosterOrientation.Vertical),
        false,
        "series_featured",
        GridPlacementStyle.DefaultStyle,
        false
    )

/**
 * Narrows the carousel to TV_SHOW; otherwise identical to systemTypeTvShowFeatured apart from its
 * id.
 */
val systemTypeTvShowFeaturedSingle =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Featured TV Shows",
        "",
        CustomContentType.TvShow,
        "api/v3/carousels/featured?types=TV_SHOW",
        false,
        Style(PosterSize.M, PosterOrientation.Vertical),
        false,
        "series_featured",
        GridPlacementStyle.DefaultStyle,
        false
    )

/**
 * Featured channels use horizontal posters, unlike the movie and TV show featured rows.
 */
val systemTypeTvFeatured =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Featured TV Channels",
        "",
        CustomContentType.TvChannel,
        "api/v3/carousels/featured",
        false,
        Style(PosterSize.M, PosterOrientation.Horizontal),
        false,
        "channel_featured",
        GridPlacementStyle.DefaultStyle,
        false
    )

/**
 * Narrows the carousel to TV_CHANNEL; otherwise identical to systemTypeTvFeatured apart from its
 * id.
 */
val systemTypeTvFeaturedSingle =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Featured TV Channels",
        "",
        CustomContentType.TvChannel,
        "api/v3/carousels/featured?types=TV_CHANNEL",
        false,
        Style(PosterSize.M, PosterOrientation.Horizontal),
        false,
        "channel_featured",
        GridPlacementStyle.DefaultStyle,
        false
    )

/**
 * Requests LIVE_SOON events sorted by startTime ascending, so the earliest start comes first; no
 * paging suffix is appended.
 */
val systemTypeBaseEvents: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Events",
        "",
        CustomContentType.LiveEvent,
        "api/v3/live-events?status=LIVE_SOON&sortOrder=asc&sortBy=startTime",
        true,
        Style(PosterSize.S, PosterOrientation.Horizontal),
        true,
        "event_other",
        GridPlacementStyle.KinopoiskStyle,
        false
    )

/**
 * With the other two bundle rows, one of only three entries whose final boolean is true.
 */
val systemTypeMoviesBundles: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Bundle Movies",
        "",
        CustomContentType.VodBundle,
        "api/v3/bundles/vods?sortOrder=asc",
        true,
        Style(PosterSize.S, PosterOrientation.Horizontal),
        false,
        "movies_bundle",
        GridPlacementStyle.KinopoiskStyle,
        true
    )

/**
 * Same settings as systemTypeMoviesBundles apart from content type, path, title and key string.
 */
val systemTypeTvShowBundles: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Bundle TV Shows",
        "",
        CustomContentType.TvShowBundle,
        "api/v3/bundles/tv-shows?sortOrder=asc",
        true,
        Style(PosterSize.S, PosterOrientation.Horizontal),
        false,
        "series_bundle",
        GridPlacementStyle.KinopoiskStyle,
        true
    )

val systemTypeTvBundles: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Bundle TV Channels",
        "",
        CustomContentType.TvBundle,
        "api/v3/bundles/channels?sortOrder=asc",
        true,
        Style(PosterSize.S, PosterOrientation.Horizontal),
        false,
        "channel_bundle",
        GridPlacementStyle.KinopoiskStyle,
        true
    )

/**
 * Filters channels to favorites of type TV with no paging suffix, and like the other favorite rows
 * passes true for both the first and second boolean.
 */
val systemTypeTvFavorite: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Favorite TV Channels",
        "",
        CustomContentType.TvChannel,
        "api/v3/channels?only-favorites=true&type=TV",
        true,
        Style(PosterSize.S, PosterOrientation.Horizontal),
        true,
        "channel_favorites",
        GridPlacementStyle.KinopoiskStyle,
        false
    )

/**
 * No query or paging suffix applies, since the link is internalLinkRecentlyTv rather than an api
 * path.
 */
val systemTypeTvRecently =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Recently watched TV Channels",
        "",
        CustomContentType.TvChannel,
        internalLinkRecentlyTv,
        false,
        Style(PosterSize.S, PosterOrientation.Horizontal),
        true,
        "live_channels_recently_watched",
        GridPlacementStyle.KinopoiskStyle,
        false
    )

val systemTypeTvShowFavorite: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Favorite TV Shows",
        "",
        CustomContentType.TvShow,
        "api/v3/tvshows?q=&sort-by=updatedTime&sort-order=desc&only-favorites=true&categoryId=0",
        true,
        Style(PosterSize.S, PosterOrientation.Vertical),
        true,
        "series_favorite",
        GridPlacementStyle.KinopoiskStyle,
        false
    )
/**
 * Sorts shows by addedTime descending, newest first, with the paging suffix after categoryId=0.
 */
val systemTypeTvShowLastAdded: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Last added TV Shows",
        "",
        CustomContentType.TvShow,
        "api/v3/tvshows?sort-by=addedTime&sort-order=desc&categoryId=0$defaultPagedParamForZero",
        false,
        Style(PosterSize.S, PosterOrientation.Vertical),
        false,
        "series_last_added",
        GridPlacementStyle.KinopoiskStyle,
        false
    )
/**
 * Because its id stays the same across process starts, this is the only entry that can be matched
 * by id between runs.
 */
val systemTypeTvShowRecentlyUpdated: CustomData =
    CustomData(
        // Fixed id rather than a random one
        -1059256156,
        "Recently Updated",
        "",
        CustomContentType.TvShow,
        "api/v3/tvshows?sort-by=updatedTime&sort-order=desc",
        true,
        Style(PosterSize.S, PosterOrientation.Vertical),
        false,
        "recently_updated",
        GridPlacementStyle.KinopoiskStyle,
        false
    )

/**
 * Sets only-recommended=false alongside only-favorites=true, the reverse of the recommended movies
 * row.
 */
val systemTypeMoviesFavorite: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Favorite Movies",
        "",
        CustomContentType.Vod,
        "api/v3/vods?only-favorites=true&only-recommended=false&categoryId=0",
        true,
        Style(PosterSize.S, PosterOrientation.Vertical),
        true,
        "movies_favorite",
        GridPlacementStyle.KinopoiskStyle,
        false
    )

/**
 * Movie counterpart of systemTypeTvShowLastAdded: addedTime descending with the paging suffix.
 */
val systemTypeMoviesLastAdded: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Last Added Movies",
        "",
        CustomContentType.Vod,
        "api/v3/vods?categoryId=0&sort-by=addedTime&sort-order=desc$defaultPagedParamForZero",
        false,
        Style(PosterSize.S, PosterOrientation.Vertical),
        false,
        "movies_last_added",
        GridPlacementStyle.KinopoiskStyle,
        false
    )

/**
 * Uses a path with no query and the same three booleans as the favorite rows.
 */
val systemTypePartners: CustomData =
    CustomData(
        UUID.randomUUID().hashCode(),
        "Partners Product",
        "",
        CustomContentType.PartnerProduct,
        "api/v3/partner-product",
        true,
        Style(PosterSize.S, PosterOrientation.Horizontal),
        true,
        "partner_products",
        GridPlacementStyle.KinopoiskStyle,
        false
    )
