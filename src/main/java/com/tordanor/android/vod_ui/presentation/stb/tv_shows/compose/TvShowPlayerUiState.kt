/*
 * Models the TV show player screen as a sealed set of TvShowUiState cases, so an exhaustive when
 * must handle each one. Content and ShortsContent carry the global player state plus season,
 * episode and environment selections. Trailer pairs a show with a source type. UiPlayerLoading
 * carries no data.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource

sealed class TvShowPlayerUiState : TvShowUiState {

    /**
     * Carries a paging source of any item type, and both the current show and a nullable previous
     * show.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: TvShowModel.GlobalTvShowModelState.Player,
        val selectedItem: TvShow,
        val oldSelectedItem: TvShow?,
        val selectedSeason: TvShowSeason?,
        val selectedEpisode: TvShowEpisode?,
        val selectedShowEnvironment: TvShowEnvironmentStateValue?
    ) : TvShowPlayerUiState()

    /**
     * Unlike Content, the show itself may be null, and there is no paging source or previous show.
     */
    data class ShortsContent(
        val state: TvShowModel.GlobalTvShowModelState.Player,
        val selectedItem: TvShow?,
        val selectedSeason: TvShowSeason?,
        val selectedEpisode: TvShowEpisode?,
        val selectedShowEnvironment: TvShowEnvironmentStateValue?
    ) : TvShowPlayerUiState()

    data class Trailer(
        val selectedItem: TvShow,
        val type: SourceDataType
    ) : TvShowPlayerUiState()

    data object UiPlayerLoading : TvShowPlayerUiState()
}
