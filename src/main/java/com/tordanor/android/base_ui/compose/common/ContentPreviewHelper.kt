/*
 * Picks drawable ids for bundle, category and locked-content backgrounds and builds the short
 * metadata labels shown for movies, shows, seasons, episodes and live events. Position-based
 * pickers cycle through fixed nine-entry lists, so a given position always gets the same
 * background, while the locked pickers draw a random entry on every call. Label builders take
 * year, age rating, resolution and formatted length from the domain models and join only the
 * non-empty parts with fixed runs of spaces. The event range builders turn timestamps into local
 * day numbers through DateFormatUtilsProvider.utils to choose between same-day and multi-day
 * layouts and a "today" prefix.
 */
package com.tordanor.android.base_ui.compose.common

import android.content.Context
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.stb.formSeasonEpisodeCountStringWithoutPrefixDivider
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Nine bundle backgrounds that getBundleBgId walks cyclically by position.
 */
val bundlesBgIds = listOf(
    R.drawable.stb_bundle_background_1,
    R.drawable.stb_bundle_background_2,
    R.drawable.stb_bundle_background_3,
    R.drawable.stb_bundle_background_4,
    R.drawable.stb_bundle_background_5,
    R.drawable.stb_bundle_background_6,
    R.drawable.stb_bundle_background_7,
    R.drawable.stb_bundle_background_8,
    R.drawable.stb_bundle_background_9,
)

/**
 * Nine category banner backgrounds that getCategoryBgId walks cyclically by position.
 */
val bannersBgIds = listOf(
    R.drawable.stb_redesign_category_banner_bg_1,
    R.drawable.stb_redesign_category_banner_bg_2,
    R.drawable.stb_redesign_category_banner_bg_3,
    R.drawable.stb_redesign_category_banner_bg_4,
    R.drawable.stb_redesign_category_banner_bg_5,
    R.drawable.stb_redesign_category_banner_bg_6,
    R.drawable.stb_redesign_category_banner_bg_7,
    R.drawable.stb_redesign_category_banner_bg_8,
    R.drawable.stb_redesign_category_banner_bg_9,
)

/**
 * Pool that getRandomLockedBigBg draws from at random.
 */
val stbLockedVodsBgIds = listOf(
    R.drawable.stb_redesign_pinlock_details_bg_1,
    R.drawable.stb_redesign_pinlock_details_bg_2,
    R.drawable.stb_redesign_pinlock_details_bg_3,
    R.drawable.stb_redesign_pinlock_details_bg_4,
    R.drawable.stb_redesign_pinlock_details_bg_5,
    R.drawable.stb_redesign_pinlock_details_bg_6,
    R.drawable.stb_redesign_pinlock_details_bg_7,
    R.drawable.stb_redesign_pinlock_details_bg_8,
    R.drawable.stb_redesign_pinlock_details_bg_9,
)

/**
 * Pool that getLockedVodVerticalCard draws from at random.
 */
val lockedVodsCardsVertical = listOf(
    R.drawable.redesign_locked_card_vertical_1,
    R.drawable.redesign_locked_card_vertical_2,
    R.drawable.redesign_locked_card_vertical_3,
    R.drawable.redesign_locked_card_vertical_4,
    R.drawable.redesign_locked_card_vertical_5,
    R.drawable.redesign_locked_card_vertical_6,
    R.drawable.redesign_locked_card_vertical_7,
    R.drawable.redesign_locked_card_vertical_8,
    R.drawable.redesign_locked_card_vertical_9,
)

val lockedChannelsCardsHorizontal = listOf(
    R.drawable.locked_item_card_horizontal_1,
    R.drawable.locked_item_card_horizontal_2,
    R.drawable.locked_item_card_horizontal_3,
    R.drawable.locked_item_card_horizontal_4,
    R.drawable.locked_item_card_horizontal_5,
    R.drawable.locked_item_card_horizontal_6,
    R.drawable.locked_item_card_horizontal_7,
    R.drawable.locked_item_card_horizontal_8,
    R.drawable.locked_item_card_horizontal_9,
)

/**
 * Pool that getRandomLockedSquareBg draws from at random.
 */
val lockedChannelsCardsSquare = listOf(
    R.drawable.locked_card_square_1,
    R.drawable.locked_card_square_2,
    R.drawable.locked_card_square_3,
    R.drawable.locked_card_square_4,
    R.drawable.locked_card_square_5,
    R.drawable.locked_card_square_6,
    R.drawable.locked_card_square_7,
    R.drawable.locked_card_square_8,
    R.drawable.locked_card_square_9,
)

fun getBundleBgId(pos: Int): Int {
    // The modulo wraps any position onto the list, so pos 10 with nine entries picks index 1; pos
    // must be non-negative, because % keeps the sign of pos.
    return bundlesBgIds[pos % bundlesBgIds.size]
}

fun getCategoryBgId(pos: Int): Int {
    return bannersBgIds[pos % bannersBgIds.size]
}

fun getRandomLockedBigBg(): Int {
    // Random.nextInt(size) returns 0 until size - 1, so every entry can be picked and a new one
    // may come back on each call.
    return stbLockedVodsBgIds[Random.nextInt(stbLockedVodsBgIds.size)]
}

fun getLockedVodVerticalCard(): Int {
    return lockedVodsCardsVertical[Random.nextInt(lockedVodsCardsVertical.size)]
}

fun getRandomLockedSquareBg(): Int {
    return lockedChannelsCardsSquare[Random.nextInt(lockedChannelsCardsSquare.size)]
}

/**
 * Matching ignores case, so "FHD" gives the fhd icon; any value not listed, including an empty
 * string, falls back to the SD icon.
 */
fun getIconByResolution(resolution: String) = when (resolution.lowercase()) {
    "2k" -> R.drawable.icon_redesign_2k
    "4k" -> R.drawable.icon_redesign_4k
    "hd" -> R.drawable.icon_redesign_hd
    "fhd" -> R.drawable.icon_redesign_fhd
    else -> R.drawable.icon_redesign_sd
}

/**
 * Only Movie supplies every field, and resolution only when withResolution is set; TvShow gives
 * age rating and year, LiveEvent gives only age rating, and any other type yields an empty label.
 */
fun formLabelStringForMovie(item: BaseNameEntity, withResolution: Boolean): String {
    var ageRating: String = ""
    var year: Int? = null
    var resolution: String = ""
    var length: String = ""
    if (item is Movie) {
        ageRating = item.ageRating ?: ""
        year = item.year
        if (withResolution) {
            resolution = item.resolution ?: ""
        }
        length = item.length ?: ""
    } else if (item is TvShow) {
        ageRating = item.ageRatings ?: ""
        year = item.year
    } else if (item is LiveEvent) {
        ageRating = item.ageRatings ?: ""
    }

    val formLabelStringForMovie =
        formLabelStringForMovie(ageRating, resolution, year, length).replace("null", "", false)
    return formLabelStringForMovie
}

/**
 * Parts are joined in the fixed order year, age rating, resolution, length with three spaces
 * between them, so year 2020, rating "16+" and no resolution or length give "2020   16+".
 */
fun formLabelStringForMovie(
    ageRating: String?,
    resolution: String,
    year: Int?,
    length: String
): String {
    val resBuilder: StringBuilder = StringBuilder()
    // A year of 0 is treated like a missing year and left out.
    if (year != null && year != 0) {
        resBuilder.append(year.toString())
    }
    if (!ageRating.isNullOrEmpty()) {
        if (resBuilder.isNotEmpty()) {
            resBuilder.append("   ")
        }
        resBuilder.append(ageRating)
    }
    if (resolution.isNotEmpty()) {
        if (resBuilder.isNotEmpty()) {
            resBuilder.append("   ")
        }
        resBuilder.append(resolution)
    }
    if (length.isNotEmpty()) {
        val dateFormatUtils = DateFormatUtilsProvider.utils
        var time = dateFormatUtils.formServerVodLengthToDoganStyle(
            length,
            localizator(R.string.stb_vod_length_hour_tag),
            localizator(R.string.stb_vod_length_minutes_tag),
            localizator(R.string.stb_vod_length_seconds),
            true
        )
        // The formatted length is appended only if it has something other than whitespace, so a
        // blank result adds no trailing separator.
        if (time.trim().isNotEmpty()) {
            if (resBuilder.isNotEmpty()) {
                resBuilder.append("   ")
            }
            resBuilder.append(time)
        }
    }
    return resBuilder.toString()
}

/**
 * Joins the show's age rating and year with the episode's resolution and formatted length, using
 * two spaces between parts; either argument may be null and its parts are then skipped.
 */
fun formLabelStringForEpisode(
    episode: TvShowEpisode?,
    context: Context,
    tvShow: TvShow?
): String {
    var result = ""
    if (!tvShow?.ageRatings.isNullOrEmpty()) {
        if (result.isNotEmpty()) {
            result += "  "
        }
        result += tvShow?.ageRatings
    }
    // The null check lets tvShow.year be read without a safe call here, and a year of 0 is
    // skipped.
    if (tvShow?.year != null && tvShow.year != 0) {
        result += (if (result.isNotEmpty()) "  " else "") + "${tvShow.year}"
    }
    if (!episode?.resolution.isNullOrEmpty()) {
        if (result.isNotEmpty()) {
            result += "  "
        }
        result += episode?.resolution
    }
    val dateFormatUtils = DateFormatUtilsProvider.utils
    // The seconds tag comes from context.getString while the hour and minute tags go through
    // localizator.
    var time = dateFormatUtils.formServerVodLengthToDoganStyle(
        episode?.length,
        localizator(R.string.stb_vod_length_hour_tag),
        localizator(R.string.stb_vod_length_minutes_tag),
        context.getString(R.string.stb_vod_length_seconds),
        true
    )
    if (time.isNotEmpty()) {
        if (result.isNotEmpty()) {
            result += "  "
        }
        result += time
    }
    return result
}

/**
 * Yields the age rating alone, or an empty string if it is null or empty.
 */
fun formLabelStringForLiveEvent(item: LiveEvent): String {
    var result = ""
    if (!item.ageRatings.isNullOrEmpty()) {
        if (result.isNotEmpty()) {
            result += "  "
        }
        result += item.ageRatings
    }
    return result
}

/**
 * Only the show's age rating and year are used, joined by two spaces.
 */
fun formLabelStringForSeason(
    tvShow: TvShow,
    item: TvShowSeason
): String {
    var result = ""
    if (!tvShow.ageRatings.isNullOrEmpty()) {
        if (result.isNotEmpty()) {
            result += "  "
        }
        result += tvShow.ageRatings
    }
    if (tvShow.year != null && tvShow.year != 0) {
        result += (if (result.isNotEmpty()) "  " else "") + "${tvShow.year}"
    }
    return result
}

fun formLabelStringTvShow(
    item: TvShow,
    context: Context
): String {
    var result = ""
    // Any exception while formatting the resource or the season and episode counts leaves the
    // label empty.
    try {
        result = localizator(
            R.string.stb_tv_show_age_rating_release_year_counts_no_dots,
            item.year.toString(),
            item.ageRatings ?: "",
            item.formSeasonEpisodeCountStringWithoutPrefixDivider(context)
        )
    } catch (ignored: Exception) {
    }

    // A null year turns into the text "null" through toString, and this replace strips it.
    return result.replace("null", "", false)
}

/**
 * Returns an empty string when either bound is missing; otherwise a same-day range reads
 * "monthDayYear · start - end" and a multi-day range reads "dayMonth start - [dayMonth ]end", with
 * a today prefix when the start falls on the current local day.
 */
fun formEventsStartEndLabel(startFormatted: String?, endFormatted: String?): String {
    var result = ""
    if (startFormatted == null || endFormatted == null) {
        return result
    }

    // Adding the timezone offset before dividing into whole days makes day numbers local calendar
    // days; with a +2h offset, 23:30 UTC already counts as the next day.
    val currentDay = TimeUnit.MILLISECONDS.toDays(
        DateFormatUtilsProvider.utils.getTimeZoneOffset().plus(System.currentTimeMillis())
    )
    val resource = localizator(R.string.today)
    val startDay = DateFormatUtilsProvider.utils
        .parseFromStringToZDataFormat(startFormatted, true)
    val endDay = DateFormatUtilsProvider.utils
        .parseFromStringToZDataFormat(endFormatted, true)

    var startDiff: Long = TimeUnit.MILLISECONDS.toDays(
        DateFormatUtilsProvider.utils.getTimeZoneOffset().plus(startDay)
    )
    var endDiff: Long = TimeUnit.MILLISECONDS.toDays(
        DateFormatUtilsProvider.utils.getTimeZoneOffset().plus(endDay)
    )

    if (startDiff == currentDay) {
        result += "$resource, "
    }

    if (startDiff != endDiff) {
        result += "${
            DateFormatUtilsProvider.utils.formatMillisToDayMonth(startDay)
        } ${
            DateFormatUtilsProvider.utils.formatMillisToClockTime(startDay)
        } - "

        // The end date is left out when the range ends today, leaving only its clock time.
        if (endDiff != currentDay) {
            result += "${
                DateFormatUtilsProvider.utils.formatMillisToDayMonth(endDay)
            } "
        }

        result += "${DateFormatUtilsProvider.utils.formatMillisToClockTime(endDay)}"
    } else {
        result += "${
            DateFormatUtilsProvider.utils.formatMillisToMonthDayYear(startDay)
        } · ${
            DateFormatUtilsProvider.utils.formatMillisToClockTime(startDay)
        } - ${
            DateFormatUtilsProvider.utils.formatMillisToClockTime(endDay)
        }"
    }
    return result

}

/**
 * Always starts with the start date and clock time: a day-month date when showDate is false, an
 * EPG header date when it is true; the today prefix is dropped only when showDate is true and
 * showRealEpg is false.
 */
fun formEventsStartEndLabelWithSpace(startFormatted: String?, endFormatted: String?, showDate: Boolean = false, showRealEpg: Boolean = true): String {
    var result = ""
    if (startFormatted == null || endFormatted == null) {
        return result
    }

    val currentDay = TimeUnit.MILLISECONDS.toDays(
        DateFormatUtilsProvider.utils.getTimeZoneOffset().plus(System.currentTimeMillis())
    )
    val resource = localizator(R.string.today)
    val startDay = DateFormatUtilsProvider.utils
        .parseFromStringToZDataFormat(startFormatted, true)
    val endDay = DateFormatUtilsProvider.utils
        .parseFromStringToZDataFormat(endFormatted, true)

    var startDiff: Long = TimeUnit.MILLISECONDS.toDays(
        DateFormatUtilsProvider.utils.getTimeZoneOffset().plus(startDay)
    )
    var endDiff: Long = TimeUnit.MILLISECONDS.toDays(
        DateFormatUtilsProvider.utils.getTimeZoneOffset().plus(endDay)
    )

    var todayPrefix = ""
    if (startDiff == currentDay) {
        todayPrefix = "$resource, "
    }

    // Ranges within a single day separate the date from the time with an ideographic space
    val separator = if (startDiff != endDiff) " " else "　"

    result += if(!showDate) "$todayPrefix${DateFormatUtilsProvider.utils.formatMillisToDayMonth(startDay)}$separator" else {
        if(showRealEpg) "$todayPrefix${DateFormatUtilsProvider.utils.formEpgHeaderDateString(startDay)}$separator" else "${DateFormatUtilsProvider.utils.formEpgHeaderDateString(startDay)}$separator"
    }
    result += "${DateFormatUtilsProvider.utils.formatMillisToClockTime(startDay)} - "
    // Unlike formEventsStartEndLabel, the end date appears whenever the end day differs from the
    // start day, even if it is today.
    if (startDiff != endDiff) {
        result += "${DateFormatUtilsProvider.utils.formatMillisToDayMonth(endDay)} "
    }

    result += "${DateFormatUtilsProvider.utils.formatMillisToClockTime(endDay)}"
    return result
}
