package com.tordanor.android.base_ui.compose.stb

/**
 * What a base screen shows: its content, a loading state or an empty state.
 */
sealed class BaseScreenUiState {
    data object Content : BaseScreenUiState()
    data object Empty : BaseScreenUiState()
    data object Loading : BaseScreenUiState()
}
