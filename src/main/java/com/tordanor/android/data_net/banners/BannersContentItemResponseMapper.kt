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
 * Maps a banner item to a Movie. Missing flags fall back: free defaults to true, while watched,
 * trailer and Dolby Atmos default to false. Resolution loses one leading underscore ("_4K" becomes
 * "4K"), and null stays null. Category and parental-block fields are left null.
 */
fun BannerContentItemResponse.transformToMovie(): Movie {
    return Movie(
        id = id,
        name = name,
        imageUrl = imageUrl,
        description = description,
        length = length,
        ageRatings = ageRatings,
        orderType = orderType,
        year = year,
        directors = directors,
        stars = stars,
        quality = resolution?.removePrefix("_"),
        watched = watched ?: false,
        price = price,
        trailerExist = trailerPresent ?: false,
        lastStoppedTime = stoppedTime,
        categoryId = null,
        imageBackgroundUrl = imageBackgroundUrl,
        imageHorizontalUrl = imageHorizontalUrl,
        isBlockedByParent = null,
        isFavorite = favorite,
        isBlockedByACL = isBlockedByAcl,
        isBlockedByPin = PinCodeLockedUtils
                .isShouldBeLocked(locked),
        free = free ?: true,
        priceSettings = priceSettings?.transform(),
        purchaseInfo = purchaseInfo?.transform(),
        externalId = externalId,
        partnerApp = partnerApp?.transform(),
        dolbyAtmosAvailable = dolbyAtmosAvailable == true
    )
}

/**
 * Subcategories are mapped recursively, and a null list stays null.
 */
fun BannerContentItemResponse.transformToMovieCategory(): MovieCategory {
    return MovieCategory(
        sortOrder = sortOrder,
        name = name,
        itemId = id,
        subCategories = subCategories?.map { source -> source.transformToMovieCategory() }
    )
}

/**
 * Maps a banner item to a TvShow, with the same defaults as the movie mapper: free is true and
 * Dolby Atmos is false when absent.
 */
fun BannerContentItemResponse.transformToTvShow(): TvShow {
    return TvShow(
        landscapeImageUrl = landscapeImageUrl,
        trailerExist = isTrailerExists,
        year = year,
        portraitImageUrl = portraitImageUrl,
        directors = directors,
        name = name,
        description = description,
        ageRatings = ageRatings,
        id = id,
        stars = stars,
        withSeason = isWithSeason,
        backgroundImageUrl = backgroundImageUrl,
        isFavorite = favorite,
        seasonCount = seasonCount,
        episodeCount = episodeCount,
        isBlockedByACL = isBlockedByAcl,
        isBlockedByPin = PinCodeLockedUtils
                .isShouldBeLocked(locked),
        free = free ?: true,
        priceSettings = priceSettings?.transform(),
        purchaseInfo = purchaseInfo?.transform(),
        externalId = externalId,
        isShorts = isShorts,
        dolbyAtmosAvailable = dolbyAtmosAvailable == true,
        quality = resolution?.removePrefix("_")
    )
}

/**
 * Items are not loaded here (internalItems stays null), and the count comes from tvShowQuantity.
 */
fun BannerContentItemResponse.transformToTvShowCategory(): TvShowCategory {
    return TvShowCategory(
        sortOrder = sortOrder,
        internalItems = null,
        name = name,
        itemId = id,
        itemsCount = tvShowQuantity,
        subCategories = subCategories?.map { source -> source.transformToTvShowCategory() }
    )
}

/**
 * Only order, name and id are carried over.
 */
fun BannerContentItemResponse.transformToTVCategory(): TvCategory {
    return TvCategory(
        sortOrder = sortOrder,
        name = name,
        itemId = id
    )
}

/**
 * Maps a banner item to a channel, with the same resolution, Dolby Atmos and PIN-lock handling as
 * the movie mapper. A missing updated value becomes "" so BaseChannel never receives null.
 */
fun BannerContentItemResponse.transformToChannel(): BaseChannel {
    return BaseChannel(
        orderType = orderType,
        epgId = epgId,
        cNumber = channelNumber,
        liveRewindTimeHours = liveRewind,
        name = name,
        id = id,
        isBlockedByPin = PinCodeLockedUtils.isShouldBeLocked(locked),
        quality = resolution?.removePrefix("_"),
        logoUrl = logoUrl,
        isBlockedByAcl = isBlockedByAcl,
        isFavorite = favorite,
        updated = updated ?: "",
        dolbyAtmosAvailable = dolbyAtmosAvailable == true
    )
}
