/*
 * States of the movie player screen: paged content, a trailer for one movie, or loading. There is
 * no empty case.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource

sealed class MoviePlayerUiState : MovieUiState {
    /**
     * Holds both the current and the previous selection, and either may be null.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: MoviesModel.GlobalMoviesModelState.Player,
        val selectedItem: Movie?,
        val oldSelectedItem: Movie?,
    ) : MoviePlayerUiState()

    /**
     * A trailer needs a non-null movie together with its SourceDataType.
     */
    data class Trailer(
        val selectedItem: Movie,
        val type: SourceDataType,
    ) : MoviePlayerUiState()

    data object UiPlayerLoading : MoviePlayerUiState()
}
