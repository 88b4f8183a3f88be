/*
 * Bundles a selected movie with three click callbacks: favourite, trailer and play.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details

import com.tordanor.android.base_core.domain.movie.Movie

data class SelectedMovieData(
    val selectedItem: Movie,
    val favClick: () -> Unit,
    val trailerClick: () -> Unit,
    val playClick: () -> Unit,
)
