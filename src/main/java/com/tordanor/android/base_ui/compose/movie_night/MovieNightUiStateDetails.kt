/*
 * Models the two states of the movie night details UI: Loading, where the source type may still be
 * unknown, and Content, which holds a paging source, an optional selected item and a required
 * type.
 */
package com.tordanor.android.base_ui.compose.movie_night

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.paging.PagingSource

sealed class MovieNightUiStateDetails {
    /**
     * Here type is nullable, but Content requires a non-null type.
     */
    data class Loading(val type: SourceDataType?) : MovieNightUiStateDetails()
    data class Content(val pagingSource: PagingSource<MovieNightItem>, val selectedItem: MovieNightItem?, val type: SourceDataType) : MovieNightUiStateDetails()
}
