/*
 * Shows a tv-show player's title and a season/episode subtitle through BaseMobilePlayerInfo, but
 * only when the internal feature params are TvShowPlayerParams; otherwise it emits nothing.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.BaseMobilePlayerInfo
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.entity.PlayerInfoParams

@Composable
internal fun MobileTvShowShortsInfoLambda(params: PlayerInfoParams) {
    val tvShowParams = params.internalFeatureParams
    if (tvShowParams is TvShowPlayerParams) {
        val epg = tvShowParams.episode
        val show = tvShowParams.show
        val name = show?.name ?: ""
        val season = tvShowParams.season?.displayNumber
        val noSeason = season.isNullOrEmpty()
        val episode = epg?.displayNumber
        val noEpisode = episode.isNullOrEmpty()
        // Builds a subtitle like "S1:E2  •  Episode name"
        var episodeString = ""
        if(!noSeason) {
            episodeString += "S$season"
        }
        if(!noEpisode) {
            // The E prefix gets a colon only after a season, e.g. season "2" and episode "5" give
            // "S2:E5", while a missing season gives just "E5".
            episodeString += if(!noSeason) { ":E$episode" } else { "E$episode" }
        }
        // The separator appears only after a printed number; with neither number, the subtitle is
        // just the episode name, or empty when the episode is null.
        if(!noEpisode || !noSeason) episodeString += "  •  "
        episodeString += epg?.name ?: ""
        BaseMobilePlayerInfo(name, episodeString)
    }
}
