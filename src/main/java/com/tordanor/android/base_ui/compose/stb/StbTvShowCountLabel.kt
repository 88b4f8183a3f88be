/*
 * Builds a season-and-episode label from localized plural strings, each part preceded by three
 * spaces. A null or non-positive count is dropped. For example, 2 seasons and 0 episodes give
 * three spaces plus the plural for 2, and no valid counts give "".
 */
package com.tordanor.android.base_ui.compose.stb

import android.content.Context
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.common.localizator

fun TvShow.formSeasonEpisodeCountStringWithoutPrefixDivider(
    context: Context,
): String {
    val sb = StringBuilder()

    val seasonCount = seasonCount?.let { if (it <= 0) null else it }
    seasonCount?.let {
        val count = seasonCount
        sb.append("   ")
        sb.append(localizator(R.plurals.season_count, count, count))
    }

    val episodeCount = episodeCount?.let { if (it <= 0) null else it }
    episodeCount?.let {
        val count = episodeCount
        sb.append("   ")
        sb.append(localizator(R.plurals.episode_count, count, count))
    }

    return sb.toString()
}
