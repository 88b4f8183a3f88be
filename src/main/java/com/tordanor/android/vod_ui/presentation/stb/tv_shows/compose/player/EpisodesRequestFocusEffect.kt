/*
 * Puts focus back on the episode grid once launched. The stored item requester is tried first, and
 * gridRequester is used when none is stored or when requesting focus throws.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

class EpisodesRequestFocusEffect(
        private val gridRequester: FocusRequester,
        private val selectedEpisodesGridRequester: MutableState<FocusRequester?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            selectedEpisodesGridRequester.value?.requestFocus()
                    ?: run {
                        gridRequester.requestFocus()
                    }
        } catch (e: Exception) {
            gridRequester.requestFocus()
        }
    }
}
