/*
 * Sets the fake focus engine's up flag from the current details content state, which is read on
 * each call: true only for Top, false for any other state.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState

private fun updateUpState(
    fakeFocusEngine: StbFakeFocusEngine,
    contentUiStateLambda: () -> StbDetailsContentUiState
) {
    fakeFocusEngine._isUpState.value = contentUiStateLambda() is StbDetailsContentUiState.Top
}
