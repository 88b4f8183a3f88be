/*
 * Hands the error state's current value to the callback once and does not observe later changes.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.State

import com.tordanor.media_ui.compose.entity.ErrorState

suspend fun notifyErrorState(
    isErrorLambda: (ErrorState) -> Unit,
    errorState: State<ErrorState>,
) {
    isErrorLambda(errorState.value)
}
