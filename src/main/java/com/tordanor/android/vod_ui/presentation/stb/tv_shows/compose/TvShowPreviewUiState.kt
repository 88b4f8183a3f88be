/*
 * Defines the three preview-screen states: Content holds a paging source plus the current show,
 * previous show, season and episode selections, while Loading and Empty hold only the Preview
 * state. Each one is also a TvShowListUiState, so code that takes list states accepts preview
 * states too. Content compares, hashes and prints field by field as a data class would, but it has
 * no copy or component functions.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource

/**
 * Preview-screen UI states; like the movie preview states, they are shown as list states.
 */
sealed interface TvShowPreviewUiState : TvShowUiState {

    /**
     * All six fields take part in equality, so a new Content with the same source and selections
     * equals the old one, and a change to any single selection makes them differ.
     */
    class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: TvShowModel.GlobalTvShowModelState.Preview,
        val selectedItem: TvShow?,
        val oldSelectedTvShow: TvShow?,
        val selectedSeason: TvShowSeason?,
        val selectedEpisode: TvShowEpisode?
    ) : TvShowListUiState(), TvShowPreviewUiState {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The check is against Content only, so a Loading or Empty state never equals a
            // Content state, even when the Preview states match.
            if (other !is TvShowPreviewUiState.Content) return false

            if (pagingSourceItems != other.pagingSourceItems) return false
            if (state != other.state) return false
            if (selectedItem != other.selectedItem) return false
            if (oldSelectedTvShow != other.oldSelectedTvShow) return false
            if (selectedSeason != other.selectedSeason) return false
            if (selectedEpisode != other.selectedEpisode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = pagingSourceItems.hashCode()
            result = 31 * result + state.hashCode()
            // Each nullable selection adds 0 when it is null, so a Content with nothing selected
            // still gets a defined hash.
            result = 31 * result + (selectedItem?.hashCode() ?: 0)
            result = 31 * result + (oldSelectedTvShow?.hashCode() ?: 0)
            result = 31 * result + (selectedSeason?.hashCode() ?: 0)
            result = 31 * result + (selectedEpisode?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Content(pagingSourceItems=$pagingSourceItems, state=$state, selectedItem=$selectedItem, oldSelectedTvShow=$oldSelectedTvShow, selectedSeason=$selectedSeason, selectedEpisode=$selectedEpisode)"
        }
    }

    /**
     * Loading and Empty are data classes, so two of the same kind with equal Preview states are
     * equal.
     */
    data class Loading(val state: TvShowModel.GlobalTvShowModelState.Preview) : TvShowListUiState(), TvShowPreviewUiState

    data class Empty(val state: TvShowModel.GlobalTvShowModelState.Preview) : TvShowListUiState(), TvShowPreviewUiState
}
