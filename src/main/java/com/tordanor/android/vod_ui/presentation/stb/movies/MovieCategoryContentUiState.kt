/*
 * Defines the category-content screen states, each of which is both a MovieListUiState and a
 * MovieCategoryContentUiState, so they can be matched under either sealed type.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

// Category content states are shown through the list screen, so they are list states.
sealed interface MovieCategoryContentUiState : MovieUiState {
    /**
     * Unlike MovieListUiState.Content, this holds a RowsPagingSource of rows. It pairs that with
     * the CategoryContent model state and the focused movie, which may be null.
     */
    data class Content(
        val pagingSourceCategory: RowsPagingSource,
        val state: MoviesModel.GlobalMoviesModelState.CategoryContent,
        val selectedItem: Movie?,
    ) : MovieListUiState(), MovieCategoryContentUiState

    /**
     * The empty and loading cases carry only the SourceDataType, with no model state or paging
     * source.
     */
    data class Empty(val type: SourceDataType) : MovieListUiState(), MovieCategoryContentUiState

    data class Loading(val type: SourceDataType) : MovieListUiState(), MovieCategoryContentUiState
}
