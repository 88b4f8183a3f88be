/*
 * Content state for a category page, holding the rows paging source, the category model state and
 * an optional selected show. Its toString prints as Content(...), the same prefix the main and
 * list content states use.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

data class TvShowCategoryContentUiStateContent(
    val pagingSourceCategory: RowsPagingSource,
    val state: TvShowModel.GlobalTvShowModelState.CategoryContent,
    val selectedItem: TvShow?,
) : TvShowListUiState() {
    override fun toString(): String =
        "Content(pagingSourceCategory=$pagingSourceCategory, state=$state, selectedItem=$selectedItem)"
}
