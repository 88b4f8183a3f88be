/*
 * Wraps onSeasonClick as a separate (TvShowSeason) -> Unit instance, so SeasonsBoxContent can
 * remember it and pass it to the grid.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

class SeasonsClickedLambda(private val onSeasonClick: Function1<TvShowSeason, Unit>) : Function1<TvShowSeason, Unit> {
    override fun invoke(param1: TvShowSeason) {
        onSeasonClick.invoke(param1)
    }
}
