/*
 * List state for an episodes page. It holds the episode paging source, the episodes-list model
 * state, and a selected show, season and episode that may each be null.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource

data class TvShowEpisodesListUiStateEpisodesListContent(
    val pagingSourceItems: PagingSource<TvShowEpisode>,
    val state: TvShowModel.GlobalTvShowModelState.EpisodesList,
    val selectedItem: TvShow?,
    val selectedSeason: TvShowSeason?,
    val selectedEpisode: TvShowEpisode?,
) : TvShowListUiState() {
    /**
     * Prints as EpisodesListContent(...) without the list parent's name, and includes all five
     * fields.
     */
    override fun toString(): String =
        "EpisodesListContent(pagingSourceItems=$pagingSourceItems, state=$state, selectedItem=$selectedItem, " +
            "selectedSeason=$selectedSeason, selectedEpisode=$selectedEpisode)"
}
