/*
 * Builds a MovieUiModel from the domain model, checking each incoming paging source against the
 * key map and swapping a mismatched source for null. The selected movie and global state come from
 * the model, while the old selection and key map pass through unchanged.
 */
@file:JvmName("MovieUiModelKt")

package com.tordanor.android.vod_ui.presentation.stb.movies.compose.entity

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.identityKey
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

// A paging source is kept only if its identity key matches the expected key for its slot
fun generateMovieUiModel(
    model: MoviesModel,
    pagingSourceCategory: RowsPagingSource?,
    pagingSourceItems: PagingSource<*>?,
    oldSelectedMovie: Movie?,
    expectedPagingKey: Map<String, String?>
): MovieUiModel {
    val globalState = model.getMovieGlobalState()
    return MovieUiModel(
        pagingSourceCategory = pagingSourceCategory?.let {
            // A missing "2" entry or a null value also yields null, even for a non-null source.
            expectedPagingKey["2"]?.let { expectedPagingKey ->
                if (it.identityKey == expectedPagingKey) {
                    pagingSourceCategory
                } else {
                    null
                }
            }
        },
        pagingSourceItems = pagingSourceItems?.let {
            // Example: with keys {"1" to "a"}, an items source whose identityKey is "a" is kept,
            // but any category source is dropped because "2" is absent.
            expectedPagingKey["1"]?.let { expectedPagingKey ->
                if (it.identityKey == expectedPagingKey) {
                    pagingSourceItems
                } else {
                    null
                }
            }
        },
        selectedItem = model.selectedMovie,
        state = globalState,
        oldSelectedMovie = oldSelectedMovie,
        expectedPagingKey = expectedPagingKey
    )
}
