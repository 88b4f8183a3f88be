/*
 * Content state for the main page: a rows paging source for categories, the main model state and
 * an optional selected show. Its toString prints Content(...), matching the other content states.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

data class TvShowMainUiStateContent(
    val pagingSourceCategory: RowsPagingSource,
    val state: TvShowModel.GlobalTvShowModelState.Main,
    val selectedItem: TvShow?,
) : TvShowMainUiState() {
    override fun toString(): String =
        "Content(pagingSourceCategory=$pagingSourceCategory, state=$state, selectedItem=$selectedItem)"
}
