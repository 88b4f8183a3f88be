/*
 * States of the main movie screen: either content with a row paging source, the Main model state
 * and an optional selected movie, or one of two data-free objects for empty and loading.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class MovieMainUiState : MovieUiState {
    data class Content(
        val pagingSourceCategory: RowsPagingSource,
        val state: MoviesModel.GlobalMoviesModelState.Main,
        val selectedItem: Movie?,
    ) : MovieMainUiState()

    data object UiMainEmpty : MovieMainUiState()

    data object UiMainLoading : MovieMainUiState()
}
