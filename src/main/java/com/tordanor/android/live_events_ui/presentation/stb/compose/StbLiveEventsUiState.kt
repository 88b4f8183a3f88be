package com.tordanor.android.live_events_ui.presentation.stb.compose

/**
 * The live events screen's state: that of its main, list, player or preview page.
 */
sealed interface StbLiveEventsUiState
