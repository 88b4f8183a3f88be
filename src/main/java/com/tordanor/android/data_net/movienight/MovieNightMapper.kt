/*
 * Converts network movie-night responses into domain `MovieNightItem` objects wrapped in a single
 * `Content` page. `transformMovieNightItemList` trims the list to the limit and runs each response
 * through `transformMovieNightItem`. That function fills every image size by falling back from
 * sized URLs to raw URLs. It turns the length into milliseconds, splits the people lists and maps
 * each streaming option. The top-level helpers normalise free-text fields: comma/semicolon lists,
 * quality labels, content-type codes and runtime digits.
 */
package com.tordanor.android.data_net.movienight

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.movie_night.Addon
import com.tordanor.android.base_core.domain.movie_night.HorizontalBackdrop
import com.tordanor.android.base_core.domain.movie_night.HorizontalPoster
import com.tordanor.android.base_core.domain.movie_night.ImageSet
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.domain.movie_night.Price
import com.tordanor.android.base_core.domain.movie_night.Service
import com.tordanor.android.base_core.domain.movie_night.ServiceImageSet
import com.tordanor.android.base_core.domain.movie_night.StreamingOption
import com.tordanor.android.base_core.domain.movie_night.StreamingType
import com.tordanor.android.base_core.domain.movie_night.VerticalBackdrop
import com.tordanor.android.base_core.domain.movie_night.VerticalPoster
import com.tordanor.android.base_core.domain.movie_night.movieNightItemId
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider

import java.io.IOException

/**
 * Compared against the lowercased `accessInfo` of a streaming option, so matching ignores case.
 */
private const val addon_type = "addon"
private const val free = "free"
private const val subscription = "subscription"
private const val rent = "rent"
private const val buy = "buy"

/**
 * Splits on both ',' and ';' and drops empty pieces, so "A, B;; C" becomes [A, B, C]. Null or
 * blank input gives an empty list.
 */
fun splitToList(value: String?): List<String> {
    if (value.isNullOrBlank()) return emptyList()
    return value.split(',', ';').map { it.trim() }.filter { it.isNotEmpty() }
}

/**
 * Trims and lowercases before matching, so " 4K " gives "4K". Blank or unrecognised values give
 * null rather than an empty label.
 */
fun toDisplayStreamingQualityNullable(raw: String?): String? {
    return when ((raw?.trim()?.lowercase() ?: "")) {
        "" -> null
        "sd" -> "SD"
        "hd" -> "HD"
        "fhd" -> "FHD"
        "2k", "_2k" -> "2K"
        "uhd", "4k", "_4k" -> "4K"
        else -> null
    }
}

/**
 * Matching ignores case through `uppercase()`. Null or unknown codes default to `MOVIE`, so this
 * never fails.
 */
fun toMovieNightSearchContentType(code: String?): MovieNightItemType =
    when (code?.uppercase()) {
        "VOD", "MOTN_VOD", "MOVIE" -> MovieNightItemType.MOVIE
        "SERIES", "MOTN_SERIES", "TV_SHOW", "MOTN_TV_SHOW" -> MovieNightItemType.SERIES
        else -> MovieNightItemType.MOVIE
    }

/**
 * Keeps only the digit characters, so "120 min" gives 120. Text without digits, or a number too
 * large for Int, gives null through `toIntOrNull`.
 */
@Throws(IOException::class)
fun toRuntimeMinutes(rawValue: String?): Int? {
    val raw = rawValue?.trim().orEmpty()
    if (raw.isEmpty()) return null
    return raw.filter { it.isDigit() }.toIntOrNull()
}

/**
 * Maps at most `filterLimit` items and always reports a single last page. With 25 responses and a
 * limit of 10, `content`, `size` and `numberOfElements` describe 10 items while `totalElements`
 * stays 25. A negative limit makes `take` throw.
 */
fun List<MovieNightItemResponse>.transformMovieNightItemList(
    filterLimit: Int,
): Content<MovieNightItem> {
    val items = take(filterLimit).map { transformMovieNightItem(it) }

    return Content(
        size = minOf(filterLimit, size),
        last = true,
        content = items,
        totalElements = size,
        numberOfElements = minOf(filterLimit, size)
    )
}

private fun transformMovieNightItem(item: MovieNightItemResponse): MovieNightItem {
    val name = item.name
    val year = item.year
    val displayName = name.orEmpty()
    val description = item.description
    val contentType = item.contentType.orEmpty()

    // Blank URLs become null here so that the `?:` fallback chains below skip them.
    val rawPoster = item.imageUrl?.takeIf { it.isNotBlank() }
    val rawBackground = item.imageBackgroundUrl?.takeIf { it.isNotBlank() }
    val rawHorizontal = item.imageHorizontalUrl?.takeIf { it.isNotBlank() }

    // --- Vertical poster ---
    val basePoster = rawPoster.orEmpty()

    // Each width falls back to the raw poster. All five end up blank only when `rawPoster` is
    // null.
    val poster240 = item.imageUrlw240.orEmpty().ifBlank { basePoster }
    val poster360 = item.imageUrlw360.orEmpty().ifBlank { basePoster }
    val poster480 = item.imageUrlw480.orEmpty().ifBlank { basePoster }
    val poster600 = item.imageUrlw600.orEmpty().ifBlank { basePoster }
    val poster720 = item.imageUrlw720.orEmpty().ifBlank { basePoster }

    val sizedPoster = VerticalPoster(
        w240 = poster240,
        w360 = poster360,
        w480 = poster480,
        w600 = poster600,
        w720 = poster720
    )

    // Without any usable sized variant the raw poster URL is used for every size
    val verticalPoster = if (
        listOf(
            sizedPoster.w240,
            sizedPoster.w360,
            sizedPoster.w480,
            sizedPoster.w600,
            sizedPoster.w720
        ).all { it.isNullOrBlank() }
    ) {
        // This branch runs only when `rawPoster` is null, so every size receives that null.
        VerticalPoster(
            w240 = rawPoster,
            w360 = rawPoster,
            w480 = rawPoster,
            w600 = rawPoster,
            w720 = rawPoster
        )
    } else {
        sizedPoster
    }

    // --- Horizontal images ---
    // Fallback order: horizontal -> background -> poster
    val baseHorizontal = rawHorizontal
        ?: rawBackground
        ?: rawPoster
        .orEmpty()

    // Each width uses its own URL if it is non-blank, otherwise `baseHorizontal`.
    val horizontalPoster = HorizontalPoster(
        w360 = item.imageHorizontalUrlw360.orEmpty().ifBlank { baseHorizontal },
        w480 = item.imageHorizontalUrlw480.orEmpty().ifBlank { baseHorizontal },
        w720 = item.imageHorizontalUrlw720.orEmpty().ifBlank { baseHorizontal },
        w1080 = item.imageHorizontalUrlw1080.orEmpty().ifBlank { baseHorizontal },
        w1440 = item.imageHorizontalUrlw1440.orEmpty().ifBlank { baseHorizontal }
    )

    // Backdrops prefer the background image
    val baseBackdrop = rawBackground ?: baseHorizontal

    val horizontalBackdrop = HorizontalBackdrop(
        w360 = item.imageBackgroundUrlw360.orEmpty().ifBlank { baseBackdrop },
        w480 = item.imageBackgroundUrlw480.orEmpty().ifBlank { baseBackdrop },
        w720 = item.imageBackgroundUrlw720.orEmpty().ifBlank { baseBackdrop },
        w1080 = item.imageBackgroundUrlw1080.orEmpty().ifBlank { baseBackdrop },
        w1440 = item.imageBackgroundUrlw1440.orEmpty().ifBlank { baseBackdrop }
    )

    // Vertical backdrops reuse the vertical poster URLs size for size.
    val verticalBackdrop = VerticalBackdrop(
        w240 = verticalPoster.w240,
        w360 = verticalPoster.w360,
        w480 = verticalPoster.w480,
        w600 = verticalPoster.w600,
        w720 = verticalPoster.w720
    )

    val images = ImageSet(
        verticalPoster = verticalPoster,
        horizontalPoster = horizontalPoster,
        verticalBackdrop = verticalBackdrop,
        horizontalBackdrop = horizontalBackdrop
    )

    // Largest non-blank poster size, then the raw poster URL
    val frontImage = verticalPoster.w720?.takeIf { it.isNotBlank() }
        ?: verticalPoster.w600?.takeIf { it.isNotBlank() }
        ?: verticalPoster.w480?.takeIf { it.isNotBlank() }
        ?: verticalPoster.w360?.takeIf { it.isNotBlank() }
        ?: verticalPoster.w240?.takeIf { it.isNotBlank() }
        ?: rawPoster.orEmpty()

    // A result of 0 is treated as no duration and becomes null.
    val duration = DateFormatUtilsProvider.utils
        .getMillisFromVideoTimeString(item.length.orEmpty())
        .takeIf { it != 0L }
    val directorsList = splitToList(item.directors)
    val starsList = splitToList(item.stars)

    // A null options list stays null rather than becoming empty.
    val streamingOptions = item.streamingOptions?.map { option ->
        val serviceName = option.serviceName.orEmpty()
        // A blank addon becomes null, so no `Addon` is built. An addon's id and name are both the
        // raw addon string.
        val addon = option.addon.orEmpty().takeIf { it.isNotBlank() }
        val addonContent = addon?.let {
            Addon(
                id = it,
                name = it,
                homePage = null,
                themeColorCode = null,
                imageSet = null
            )
        }
        val serviceImages = option.serviceLogo?.let {
            ServiceImageSet(
                lightThemeImage = it.lightThemeImage,
                darkThemeImage = it.darkThemeImage,
                whiteImage = null
            )
        }
        val quality = toDisplayStreamingQualityNullable(option.quality)
        // A blank price gives null. Otherwise the same text goes in the first and third positions,
        // with an empty second.
        val priceText = option.price?.takeIf { it.isNotBlank() }?.let {
            Price(it, "", it)
        }

        // Unrecognised or missing access info still yields `ADDON` when the option names an addon,
        // and `UNKNOWN` otherwise.
        val accessInfo = option.accessInfo.orEmpty().lowercase()
        val optionType = when (accessInfo) {
            free -> StreamingType.FREE
            subscription -> StreamingType.SUBSCRIPTION
            addon_type -> StreamingType.ADDON
            rent -> StreamingType.RENT
            buy -> StreamingType.BUY
            else -> if (addonContent != null) {
                StreamingType.ADDON
            } else {
                StreamingType.UNKNOWN
            }
        }

        // The service name serves as both id and name, so a missing name gives an empty id.
        StreamingOption(
            Service(
                id = serviceName,
                name = serviceName,
                homePage = null,
                themeColorCode = null,
                imageSet = serviceImages
            ),
            optionType,
            addonContent,
            option.link.orEmpty(),
            null,
            quality,
            emptyList(),
            emptyList(),
            priceText,
            false,
            null,
            0L
        )
    }

    val itemType = toMovieNightSearchContentType(contentType)

    // The id is built from name, year (0 when missing), raw content type and `frontImage`. The
    // year is passed a second time only for series, and null is passed there for movies.
    return MovieNightItem(
        movieNightItemId(name, year ?: 0, contentType, frontImage),
        name,
        contentType,
        itemType,
        null,
        null,
        displayName,
        description,
        year,
        if (itemType == MovieNightItemType.SERIES) year else null,
        null,
        null,
        emptyList(),
        directorsList,
        emptyList(),
        starsList,
        null,
        duration,
        item.seasonCount,
        item.episodeCount,
        images,
        streamingOptions
    )
}
