/*
 * Clears the stored season grid requester when launched, so SeasonsFocusGridItemLambda treats the
 * next isInitial item as the first and gives it focus.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

class SeasonsResetEffect(private val selectedSeasonsGridRequester: MutableState<FocusRequester?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        selectedSeasonsGridRequester.value = null
    }
}
