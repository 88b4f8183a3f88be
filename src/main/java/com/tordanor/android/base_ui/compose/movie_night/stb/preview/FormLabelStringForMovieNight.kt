/*
 * Builds the short info line for a Movie Night item. It starts with the release year, then adds
 * season and episode counts as localized plurals for a series, or the formatted runtime for a
 * movie, with parts joined by three spaces. A null item gives an empty string. A missing or zero
 * year, zero counts and other show types just leave their parts out.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import android.content.Context
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.localizator

fun formLabelStringForMovieNight(item: MovieNightItem?, context: Context): String {
    var result = ""
    if (item == null) return result

    try {
        if (item.releaseYear != null && item.releaseYear != 0) {
            result += item.releaseYear.toString()
        }
    } catch (ex: Exception) {
        // the release year is left out of the label
    }

    when (item.showType) {
        MovieNightItemType.SERIES -> {
            val builder = StringBuilder()
            val seasonCount = item.seasonCount?.takeIf { it.toInt() > 0 }
            if (seasonCount != null) {
                // The separator goes in only when text comes before it: year 2019 with 2 seasons
                // and 0 episodes gives the year, three spaces, then the season text.
                if (result.isNotEmpty() || builder.isNotEmpty()) builder.append("   ")
                builder.append(localizator(R.plurals.season_count, seasonCount.toInt(), seasonCount.toInt()))
            }

            val episodeCount = item.episodeCount?.takeIf { it.toInt() > 0 }
            if (episodeCount != null) {
                if (result.isNotEmpty() || builder.isNotEmpty()) builder.append("   ")
                builder.append(localizator(R.plurals.episode_count, episodeCount.toInt(), episodeCount.toInt()))
            }

            result += builder.toString()
        }
        MovieNightItemType.MOVIE -> {
            val runtime = item.runtime
            if (runtime != null) {
                val runtimeStr = DateFormatUtilsProvider.utils
                    .formVideoTimeStringByDuration(runtime, false, " ", true, false, false, true)
                // A blank runtime string is skipped, so no trailing separator follows the year.
                if (runtimeStr.trim().isNotEmpty()) {
                    if (result.isNotEmpty()) {
                        result += "   "
                    }
                    result += runtimeStr
                }
            }
        }
        else -> {}
    }

    return result
}
