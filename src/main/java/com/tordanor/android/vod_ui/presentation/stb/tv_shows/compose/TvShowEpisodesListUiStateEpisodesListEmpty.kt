/*
 * Episodes-list state with no episodes, carrying only the episodes-list model state; prints as
 * EpisodesListEmpty(state).
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShowModel

data class TvShowEpisodesListUiStateEpisodesListEmpty(
    val state: TvShowModel.GlobalTvShowModelState.EpisodesList,
) : TvShowListUiState() {
    override fun toString(): String = "EpisodesListEmpty(state=$state)"
}
