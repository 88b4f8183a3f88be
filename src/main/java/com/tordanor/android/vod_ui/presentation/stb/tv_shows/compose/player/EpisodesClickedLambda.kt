/*
 * Wraps the episodeClick function reference as a plain (TvShowEpisode) -> Unit, so
 * EpisodesBoxContent can remember it and pass it to the grid.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode

import kotlin.reflect.KFunction1

class EpisodesClickedLambda(private val episodeClick: KFunction1<TvShowEpisode, Unit>) : Function1<TvShowEpisode, Unit> {
    override fun invoke(param1: TvShowEpisode) {
        episodeClick(param1)
    }
}
