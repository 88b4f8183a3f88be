/*
 * Converts network response objects for movies, TV shows, seasons, episodes, continue-watching
 * items, on-demand categories and playback URLs into the app's domain models. The list mappers
 * either copy the server's paging fields from ContentResponse or wrap the result as one synthetic
 * page. In both cases each item goes through a single-item mapper defined here. Missing nullable
 * flags get fixed defaults: free becomes true, watched, favorite and trailer flags become false,
 * and Dolby Atmos is on only when the response says exactly true. Lock flags always pass through
 * PinCodeLockedUtils.isShouldBeLocked. Continue-watching items are dispatched on their contentType
 * string.
 */
package com.tordanor.android.data_net.vods

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.data_net.base.entity.transform
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.content_sets.transform
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.transformToLiveRewindOptions
import com.tordanor.android.data_net.tv_shows.entity.TvShowEpisodeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowSeasonResponse
import com.tordanor.android.live_events_core.entity.LiveEventUrl
import com.tordanor.android.vod_core.movies.entity.MovieUrl
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl

/**
 * Matched exactly against VodContinueWatchingResponse.contentType; any other value, including
 * null, falls through to the Movie branch.
 */
private const val episodeType = "EPISODE"
private const val vodType = "VOD"

/**
 * Builds the Movie positionally, so the argument order must match Movie's constructor. resolution2
 * wins over resolution when both are present, and one leading underscore is stripped, so "_X"
 * becomes "X". Three positions are passed as null outright. The lock flag is computed by
 * PinCodeLockedUtils rather than copied.
 */
fun MovieContentItemResponse.transformToMovie(): Movie {
    return Movie(this.id, this.name, this.imageUrl, this.description, this.length, this.ageRatings, this.orderType, this.year,
            this.directors, this.stars, (this.resolution2 ?: this.resolution)?.removePrefix("_"), this.watched ?: false, this.price,
            this.trailerPresent ?: false, this.stoppedTime, null, null, this.imageBackgroundUrl ?: null,
            this.imageHorizontalUrl, null, this.favorite, isBlockedByAcl = this.crutchForAclVariable,
            isLocked = PinCodeLockedUtils.isShouldBeLocked(this.isLocked), free = this.free ?: true, priceSettings = this.priceSettings?.transform(),
            purchaseInfo = this.purchaseInfo?.transform(), externalId = this.externalId, partnerAppData = this.partnerApp?.transform(),
            dolbyAtmosAvailable = this.dolbyAtmosAvailable == true)
}

/**
 * A null content list yields an empty list, not a null one. All paging fields, including
 * numberOfElements, are copied unchanged from the response.
 */
fun ContentResponse<VodContinueWatchingResponse>.transformToVodContinueWatching(): Content<Vod> {
    val mappedContent = arrayListOf<Vod>()
    // Each item goes through VodContinueWatchingResponse.transform, so one page can mix Movie and
    // TvShowDashboardEpisode entries.
    this.content?.forEach { mappedContent.add(it.transform()) }
    return Content(this.number, this.size, this.last, this.totalPages, this.first, mappedContent, this.totalElements, this.numberOfElements)
}

/**
 * Picks the domain type from contentType. "VOD" and "EPISODE" have their own branches. Any other
 * value produces a Movie built from fewer fields: it is given no description and no lock flag.
 */
fun VodContinueWatchingResponse.transform(): Vod {
    if (this.contentType == vodType) {
        // stoppedTime is widened to Long and stored as the resume position. isBlockedByAcl and
        // isFavorite default to false when absent.
        return Movie(this.contentId, this.contentName, this.portraitImageUrl, this.description, this.length, latestPosition = this.stoppedTime.toLong(),
                isBlockedByAcl = this.isBlockedByAcl ?: false,
                isFavorite = this.isFavorite ?: false, free = this.free ?: true, priceSettings = this.priceSettings?.transform(),
                purchaseInfo = this.purchaseInfo?.transform(), isLocked = PinCodeLockedUtils.isShouldBeLocked(this.isLocked),
                partnerAppData = this.partnerApp?.transform(), imageBackgroundUrl = this.backgroundImageUrl,
                imageHorizontalUrl = this.landscapeImageUrl, dolbyAtmosAvailable = this.dolbyAtmosAvailable == true)
    } else if (this.contentType == episodeType) {
        // A season is built only when isWithSeason is exactly true; false or null gives no season.
        // Missing ids fall back to -1 and a missing name to "".
        val season: TvShowSeason? = if (this.isWithSeason == true) {
            TvShowSeason(id = this.seasonId ?: -1,
                    name = this.seasonName ?: "", displayNumber = this.seasonNumber,
                    free = this.free ?: true, seasonPriceSettings = this.seasonPriceSettings?.transform(),
                    tvShowPriceSettings = this.tvShowPriceSettings?.transform(), purchaseInfo = this.purchaseInfo?.transform(),
                    showId = this.tvShowId ?: -1, description = this.description)
        } else null
        // seasonId is read from the season built above, so it is null whenever no season was
        // created. showId uses -1 when tvShowId is missing, which keeps it consistent with the
        // season and show ids.
        val episode = TvShowEpisode(length = this.length, displayNumber = this.episodeNumber, name = this.contentName,
                id = this.contentId, landscapeImageUrl = this.landscapeImageUrl, backgroundImageUrl = this.backgroundImageUrl,
                portraitImageUrl = this.portraitImageUrl, free = this.free ?: true,
                tvShowPriceSettings = this.tvShowPriceSettings?.transform(), seasonPriceSettings = this.seasonPriceSettings?.transform(),
                episodePriceSettings = this.episodePriceSettings?.transform(), purchaseInfo = this.purchaseInfo?.transform(),
                showId = this.tvShowId ?: -1, seasonId = season?.id, dolbyAtmosAvailable = this.dolbyAtmosAvailable == true,
                latestPosition = this.stoppedTime.toLong())
        // Only the show-level price settings are attached here. isVertical and isWithSeason are
        // passed through as they arrive.
        val tvShow = TvShow(id = this.tvShowId ?: -1, name = this.tvShowName ?: "", isWithSeason = this.isWithSeason, isFavorite = this.isFavorite
                ?: false, free = this.free ?: true, priceSettings = this.tvShowPriceSettings?.transform(),
                purchaseInfo = this.purchaseInfo?.transform(), isVertical = this.isVertical,
                dolbyAtmosAvailable = this.dolbyAtmosAvailable == true)
        // The dashboard entry keeps the episode's contentId and contentName as its own id and
        // name, alongside the possibly null season.
        return TvShowDashboardEpisode(season, tvShow, episode, this.contentId, this.contentName)
    } else return Movie(this.contentId, this.contentName, this.portraitImageUrl, length = this.length, latestPosition = this.stoppedTime.toLong(),
            isBlockedByAcl = this.isBlockedByAcl ?: false,
            isFavorite = this.isFavorite ?: false, free = this.free ?: true, priceSettings = this.priceSettings?.transform(),
            purchaseInfo = this.purchaseInfo?.transform(), partnerAppData = this.partnerApp?.transform(), imageBackgroundUrl = this.backgroundImageUrl,
            imageHorizontalUrl = this.landscapeImageUrl, dolbyAtmosAvailable = this.dolbyAtmosAvailable == true)
}

/**
 * The id comes from the caller, not from the response, so the caller must pass the id of the
 * content whose URL was requested.
 */
fun UrlResponse.transform(id: Int) = MovieUrl(playbackUrl = this.playbackUrl, id = id, drm = this.drm)

/**
 * Same copy as the movie version, differing only in the target type.
 */
fun UrlResponse.transformToTvShowUrl(id: Int) = TvShowUrl(playbackUrl = this.playbackUrl, id = id, drm = this.drm)

/**
 * Also maps live rewind options, but only when the response carries them; otherwise the field
 * stays null.
 */
fun UrlResponse.transformToLiveEventUrl(id: Int) = LiveEventUrl(playbackUrl = this.playbackUrl, id = id, drm = this.drm,
        liveRewindOptions = this.liveRewindOptions?.transformToLiveRewindOptions())

/**
 * Recurses into subOnDemandCategories to any depth present in the response. A null sub-list stays
 * null, while an empty one becomes an empty ArrayList.
 */
fun OnDemandCategoryResponse.transformToTvShowCategory(): TvShowCategory {
    val subCategories = this.subOnDemandCategories?.let { subCategories ->
        ArrayList<TvShowCategory>().apply { subCategories.forEach { this.add(it.transformToTvShowCategory()) } }
    }
    return TvShowCategory(this.sortOrder, this.name, this.parentCategory, this.id, this.views, subCategories)
}

/**
 * tvShowId and seasonId come from the caller and are stamped onto every episode on the page. The
 * per-item mapping mirrors transformToTvShowEpisode below, so a change to one should be matched in
 * the other.
 */
fun ContentResponse<TvShowEpisodeResponse>.transformToTvShowEpisodes(tvShowId: Int, seasonId: Int?): Content<TvShowEpisode> {
    val mappedContent = arrayListOf<TvShowEpisode>()
    this.content?.apply {
        forEach {
            // The resolution prefix "_" is stripped as in the movie mapper, and stoppedTime
            // becomes the Long resume position.
            mappedContent.add(
                    TvShowEpisode(it.displayNumber, it.watched, it.releaseTime, it.directors, it.sortOrder, it.length, it.name,
                            it.description, it.id, it.stars, it.resolution?.removePrefix("_"), it.landscapeImageUrl,
                            it.portraitImageUrl, it.backgroundImageUrl, latestPosition = it.stoppedTime.toLong(), free = it.free ?: true,
                            tvShowPriceSettings = it.tvShowPriceSettings?.transform(),
                            seasonPriceSettings = it.seasonPriceSettings?.transform(),
                            episodePriceSettings = it.episodePriceSettings?.transform(),
                            purchaseInfo = it.purchaseInfo?.transform(), externalId = it.externalId, showId = tvShowId,
                            seasonId = seasonId, dolbyAtmosAvailable = it.dolbyAtmosAvailable == true))
        }
    }
    return Content(this.number, this.size, this.last, this.totalPages, this.first, mappedContent, this.totalElements, this.numberOfElements)
}

/**
 * Every season on the page receives the caller's tvShowId; the per-item argument order matches
 * transformToTvShowSeason below.
 */
fun ContentResponse<TvShowSeasonResponse>.transformToTvShowSeasons(tvShowId: Int): Content<TvShowSeason> {
    val mappedContent = arrayListOf<TvShowSeason>()
    this.content?.apply {
        forEach {
            mappedContent.add(TvShowSeason(it.displayNumber, it.year, it.directors, it.sortOrder, it.name, it.description,
                    it.id, it.stars, it.free ?: true, it.tvShowPriceSettings?.transform(), it.seasonPriceSettings?.transform(),
                    it.purchaseInfo?.transform(), it.externalId, tvShowId, it.episodeCount))
        }
    }
    return Content(this.number, this.size, this.last, this.totalPages, this.first, mappedContent, this.totalElements, this.numberOfElements)
}

/**
 * Single-season form of the page mapper above, with the same positional arguments.
 */
fun TvShowSeasonResponse.transformToTvShowSeason(tvShowId: Int): TvShowSeason {
    return TvShowSeason(this.displayNumber, this.year, this.directors, this.sortOrder, this.name, this.description,
            this.id, this.stars, this.free ?: true, this.tvShowPriceSettings?.transform(), this.seasonPriceSettings?.transform(),
            this.purchaseInfo?.transform(), this.externalId, tvShowId, this.episodeCount)
}

/**
 * Single-episode form of the page mapper. seasonId may be null for shows without seasons.
 */
fun TvShowEpisodeResponse.transformToTvShowEpisode(tvShowId: Int, seasonId: Int?): TvShowEpisode {
    return TvShowEpisode(this.displayNumber, this.watched, this.releaseTime, this.directors, this.sortOrder, this.length, this.name,
            this.description, this.id, this.stars, this.resolution?.removePrefix("_"), this.landscapeImageUrl,
            this.portraitImageUrl, this.backgroundImageUrl, latestPosition = this.stoppedTime.toLong(), free = this.free ?: true,
            tvShowPriceSettings = this.tvShowPriceSettings?.transform(),
            seasonPriceSettings = this.seasonPriceSettings?.transform(),
            episodePriceSettings = this.episodePriceSettings?.transform(),
            purchaseInfo = this.purchaseInfo?.transform(), externalId = this.externalId, showId = tvShowId,
            seasonId = seasonId, dolbyAtmosAvailable = this.dolbyAtmosAvailable == true)
}

/**
 * When isBlockedByAcl is true, seasonCount and episodeCount are reported as 0 whatever the
 * response says. dolbyAtmosAvailable is passed as received here, without the == true conversion
 * the other mappers use.
 */
fun TvShowItemResponse.transformToTvShow(): TvShow {
    return TvShow(this.landscapeImageUrl, this.isTrailerExists, this.year, this.portraitImageUrl, this.directors, this.name,
            this.description, this.ageRatings, this.id, this.stars, this.isWithSeason, this.backgroundImageUrl,
            this.isFavorite, if (!isBlockedByAcl) this.seasonCount else 0,
            if (!isBlockedByAcl) this.episodeCount else 0, this.isBlockedByAcl,
            PinCodeLockedUtils.isShouldBeLocked(this.isLocked),
            this.free ?: true, this.priceSettings?.transform(),
            this.purchaseInfo?.transform(), this.externalId, this.isVertical,
            this.dolbyAtmosAvailable, this.resolution?.removePrefix("_"))
}

/**
 * Server paging is kept only when paged is true and topContentOnly is false. In that case
 * numberOfElements is not passed. topContentOnly switches to the single-page form even when paged
 * is true.
 */
fun ContentResponse<MovieContentItemResponse>.transformToMovies(paged: Boolean = true, topContentOnly: Boolean = false): Content<Movie> {
    if (paged && !topContentOnly) {
        val mappedContent = this.content?.map {
            it.transformToMovie()
        } ?: emptyList()
        return Content(this.number, this.size, this.last, this.totalPages, this.first, mappedContent, this.totalElements)
    } else {
        // Not paged: the whole (optionally trimmed) list is returned as a single page
        val content = this.content
        // take keeps at most TOP_CONTENT_SIZE items, or all of them if fewer: with a limit of N
        // and 3N items, only the first N remain.
        val actualContent = if (topContentOnly) content?.take(ConfigValues.TOP_CONTENT_SIZE) else content
        val mappedContent = actualContent?.map {
            it.transformToMovie()
        } ?: emptyList()
        // size and totalElements both equal the kept count. They are null when content was null,
        // even though content itself becomes an empty list.
        return Content(size = actualContent?.size, number = 0, last = true, totalPages = 1, first = true, totalElements = actualContent?.size,
                content = mappedContent)
    }
}

/**
 * Same two modes as transformToMovies, with each item mapped by
 * TvShowItemResponse.transformToTvShow.
 */
fun ContentResponse<TvShowItemResponse>.transformToTvShow(paged: Boolean = true, topContentOnly: Boolean = false): Content<TvShow> {
    if (paged && !topContentOnly) {
        val mappedContent = this.content?.map {
            it.transformToTvShow()
        } ?: emptyList()
        return Content(this.number, this.size, this.last, this.totalPages, this.first, mappedContent, this.totalElements)
    } else {
        // Not paged: the whole (optionally trimmed) list is returned as a single page
        val content = this.content
        // The same top-content trim as for movies: at most TOP_CONTENT_SIZE shows are kept.
        val actualContent = if (topContentOnly) content?.take(ConfigValues.TOP_CONTENT_SIZE) else content
        val mappedContent = actualContent?.map {
            it.transformToTvShow()
        } ?: emptyList()
        return Content(size = actualContent?.size, number = 0, last = true, totalPages = 1, first = true, totalElements = actualContent?.size,
                content = mappedContent)
    }
}

/**
 * Movie counterpart of transformToTvShowCategory, with the same recursion and the same null and
 * empty handling for subcategories.
 */
fun OnDemandCategoryResponse.transformToMovieCategory(): MovieCategory {
    val subCategories = this.subOnDemandCategories?.let { subCategories ->
        ArrayList<MovieCategory>().apply { subCategories.forEach { this.add(it.transformToMovieCategory()) } }
    }
    return MovieCategory(this.sortOrder, this.name, this.parentCategory, this.id, this.views, subCategories)
}
