package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

/**
 * Which part of the details screen has the content: the top, the middle or the rows.
 */
sealed class StbDetailsContentUiState {
    data object Mid : StbDetailsContentUiState()
    data object Top : StbDetailsContentUiState()
    data object Rows : StbDetailsContentUiState()
}
