package com.tordanor.android.vod_ui.presentation.stb.movies

/**
 * Every state the movies screens show: main, list (with category content and preview), player.
 */
sealed interface MovieUiState
