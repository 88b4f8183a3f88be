package com.tordanor.android.catchup_ui.presentation.common

/**
 * A catch-up screen's state: the main screen's (CatchupMainUiState) or the player's
 * (CatchupPlayerUiState).
 */
sealed interface CatchupUiState
