/*
 * Holds the sealed preview state type with a nested Empty object.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

sealed class MoviePreviewUiState {

    data object Empty : MovieListUiState()
}
