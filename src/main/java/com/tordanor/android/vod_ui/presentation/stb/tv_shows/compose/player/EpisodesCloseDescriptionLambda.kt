/*
 * Closes the expanded episode description: focus first goes back to the grid item stored when the
 * description opened, if there is one, and then the visibility flag is cleared.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class EpisodesCloseDescriptionLambda(
        private val selectedEpisodesGridRequester: MutableState<FocusRequester?>,
        private val isExpandedDescriptionVisible: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        selectedEpisodesGridRequester.value?.requestFocus()
        isExpandedDescriptionVisible.value = false
    }
}
