package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

/**
 * Which panel the STB tv show player's extended area shows. Each state is a stateless marker;
 * equality is by type.
 */
sealed class StbTvShowsExtendedState {
    data object Common : StbTvShowsExtendedState() {
        override fun toString(): String = "Common"
    }

    data object Episodes : StbTvShowsExtendedState() {
        override fun toString(): String = "Episodes"
    }

    data object Loading : StbTvShowsExtendedState() {
        override fun toString(): String = "Loading"
    }

    data object Seasons : StbTvShowsExtendedState()
}
