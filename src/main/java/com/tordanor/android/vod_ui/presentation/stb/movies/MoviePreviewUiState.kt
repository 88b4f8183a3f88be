/*
 * Content, loading and empty cases for the movie preview. Unlike the player's loading object, the
 * preview's loading case keeps the Preview model state.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource

// Preview states are shown through the list screen, so they are list states.
sealed interface MoviePreviewUiState : MovieUiState {
    /**
     * Keeps the previous selection next to the current one, and both may be null. The field is
     * named oldSelectedMovie, not oldSelectedItem as in the player.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: MoviesModel.GlobalMoviesModelState.Preview,
        val selectedItem: Movie?,
        val oldSelectedMovie: Movie?,
    ) : MovieListUiState(), MoviePreviewUiState

    data class Loading(
        val state: MoviesModel.GlobalMoviesModelState.Preview,
    ) : MovieListUiState(), MoviePreviewUiState

    /**
     * A single object with no data, unlike the list and category empty states, which keep a
     * SourceDataType.
     */
    data object Empty : MovieListUiState(), MoviePreviewUiState
}
