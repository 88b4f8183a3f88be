/*
 * Content state for a list page: a star-projected paging source, so any item type fits, plus the
 * list model state and an optional selected show. Prints as Content(...).
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.PagingSource

data class TvShowListUiStateContent(
    val pagingSourceItems: PagingSource<*>,
    val state: TvShowModel.GlobalTvShowModelState.List,
    val selectedItem: TvShow?,
) : TvShowListUiState() {
    override fun toString(): String =
        "Content(pagingSourceItems=$pagingSourceItems, state=$state, selectedItem=$selectedItem)"
}
