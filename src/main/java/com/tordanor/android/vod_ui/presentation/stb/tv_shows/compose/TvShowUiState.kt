package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

/**
 * Every state the tv show screens show: main, list (with category content, episodes list and
 * preview), player.
 */
sealed interface TvShowUiState
