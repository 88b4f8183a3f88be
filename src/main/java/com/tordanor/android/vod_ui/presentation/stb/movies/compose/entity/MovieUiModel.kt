/*
 * Immutable snapshot the movies screen renders: two optional paging sources, the current and
 * previous selected movie, the global state, and the keys the sources must match.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * As a data class, two snapshots holding equal fields compare equal.
 */
data class MovieUiModel(
    val pagingSourceCategory: RowsPagingSource?,
    val pagingSourceItems: PagingSource<*>?,
    val selectedItem: Movie?,
    val state: MoviesModel.GlobalMoviesModelState,
    val oldSelectedMovie: Movie?,
    val expectedPagingKey: Map<String, String?>
)
