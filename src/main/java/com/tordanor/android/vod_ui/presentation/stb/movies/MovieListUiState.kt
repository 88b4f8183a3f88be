/*
 * Sealed root of the list-screen states. Besides its own content, empty and loading cases, the
 * category-content and preview states in this package also extend it.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource

sealed class MovieListUiState : MovieUiState {
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: MoviesModel.GlobalMoviesModelState.List,
        val selectedItem: Movie?,
    ) : MovieListUiState()

    data class UiListEmpty(val type: SourceDataType) : MovieListUiState()

    /**
     * Unlike UiListEmpty, the loading case keeps the List model state rather than a
     * SourceDataType.
     */
    data class UiListLoading(val state: MoviesModel.GlobalMoviesModelState.List) : MovieListUiState()
}
