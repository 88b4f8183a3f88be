/*
 * Singleton state for a loading main page; toString returns UiMainLoading.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

data object TvShowMainUiStateUiMainLoading : TvShowMainUiState() {
    override fun toString(): String = "UiMainLoading"
}
