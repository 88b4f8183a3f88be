/*
 * Converts one banner content response into the app's domain models: a movie, movie category, TV
 * show, TV show category, TV category or live channel. Each extension function reads fields of the
 * same response type, and the caller chooses which mapping to apply; the response itself is not
 * changed. Nullable flags get fixed defaults, resolution strings lose a leading underscore, and
 * lock state goes through PinCodeLockedUtils rather than being copied directly.
 */
package com.tordanor.android.data_net.banners

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.data_net.banners.entity.BannerContentItemResponse
import com.tordanor.android.data_net.base.entity.transform
import com.tordanor.android.data_net.content_sets.transform
import com.tordanor.android.data_net.vods.transformToMovieCategory
import com.tordanor.android.data_net.vods.transformToTvShowCategory

/**
 * A null watched or trailerPresent becomes false, a null free flag becomes true, and
 * dolbyAtmosAvailable counts only when exactly true. Resolution "_HD" maps to "HD", while "HD" is
 * left unchanged. Price settings, purchase info and partner app data are transformed only when
 * present and otherwise stay null.
 */
fun BannerContentItemResponse.transformToMovie(): Movie {
    return Movie(
        id = id,
        name = name,
        img = imageUrl,
        description = description,
        length = length,
        ageRating = ageRatings,
        orderType = orderType,
        year = year,
        directors = directors,
        stars = stars,
        resolution = resolution?.removePrefix("_"),
        watched = watched ?: false,
        price = price,
        trailerPresent = trailerPresent ?: false,
        latestPosition = stoppedTime,
        imageBackgroundUrl = imageBackgroundUrl,
        imageHorizontalUrl = imageHorizontalUrl,
        isFavorite = favorite,
        isBlockedByAcl = isBlockedByAcl,
        isLocked = PinCodeLockedUtils
                .isShouldBeLocked(locked),
        free = free ?: true,
        priceSettings = priceSettings?.transform(),
        purchaseInfo = purchaseInfo?.transform(),
        externalId = externalId,
        partnerAppData = partnerApp?.transform(),
        dolbyAtmosAvailable = dolbyAtmosAvailable == true
    )
}

/**
 * Keeps only sort order, name, id and subcategories. A null subCategories list stays null instead
 * of becoming empty, and each element is mapped with transformToMovieCategory.
 */
fun BannerContentItemResponse.transformToMovieCategory(): MovieCategory {
    return MovieCategory(
        sortOrder = sortOrder,
        name = name,
        id = id,
        subCategories = subCategories?.map { source -> source.transformToMovieCategory() }
    )
}

/**
 * Applies the same defaults as transformToMovie: free is true when null, Dolby Atmos counts only
 * when true, and a leading underscore is stripped from resolution. The isShorts field feeds
 * isVertical.
 */
fun BannerContentItemResponse.transformToTvShow(): TvShow {
    return TvShow(
        landscapeImageUrl = landscapeImageUrl,
        isTrailerExists = isTrailerExists,
        year = year,
        portraitImageUrl = portraitImageUrl,
        directors = directors,
        name = name,
        description = description,
        ageRatings = ageRatings,
        id = id,
        stars = stars,
        isWithSeason = isWithSeason,
        backgroundImageUrl = backgroundImageUrl,
        isFavorite = favorite,
        seasonCount = seasonCount,
        episodeCount = episodeCount,
        isBlockedByAcl = isBlockedByAcl,
        isLocked = PinCodeLockedUtils
                .isShouldBeLocked(locked),
        free = free ?: true,
        priceSettings = priceSettings?.transform(),
        purchaseInfo = purchaseInfo?.transform(),
        externalId = externalId,
        isVertical = isShorts,
        dolbyAtmosAvailable = dolbyAtmosAvailable == true,
        resolution = resolution?.removePrefix("_")
    )
}

/**
 * Items are not loaded here; subcategories are mapped recursively.
 */
fun BannerContentItemResponse.transformToTvShowCategory(): TvShowCategory {
    // A null subCategories list stays null rather than becoming an empty list.
    return TvShowCategory(
        sortOrder = sortOrder,
        name = name,
        id = id,
        subCategories = subCategories?.map { source -> source.transformToTvShowCategory() }
    )
}

/**
 * Unlike the movie and TV show category mappers, this one drops subcategories and keeps only sort
 * order, name and id.
 */
fun BannerContentItemResponse.transformToTVCategory(): TvCategory {
    return TvCategory(
        sortOrder = sortOrder,
        name = name,
        id = id
    )
}

/**
 * Lock state goes through the same PinCodeLockedUtils check as in the other mappers. A null
 * updated value becomes an empty lastUpdatedTime, so that field is never null.
 */
fun BannerContentItemResponse.transformToChannel(): BaseChannel {
    return BaseChannel(
        orderType = orderType,
        epgId = epgId,
        channelNumber = channelNumber,
        liveRewind = liveRewind,
        name = name,
        id = id,
        locked = PinCodeLockedUtils.isShouldBeLocked(locked),
        resolution = resolution?.removePrefix("_"),
        logoUrl = logoUrl,
        isBlockedByAcl = isBlockedByAcl,
        isFavorite = favorite,
        lastUpdatedTime = updated ?: "",
        dolbyAtmosAvailable = dolbyAtmosAvailable == true
    )
}
