/*
 * Sets the engine's up flag to true when the supplied content state is Top and to false for any
 * other state.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState

fun updateIsUpState(fakeFocusEngine: StbFakeFocusEngine, contentUiStateLambda: () -> StbDetailsContentUiState) {
    val isUp = contentUiStateLambda.invoke() is StbDetailsContentUiState.Top
    fakeFocusEngine._isUpState.value = isUp
}
