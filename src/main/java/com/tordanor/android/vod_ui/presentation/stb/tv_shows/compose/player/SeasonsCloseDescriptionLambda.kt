/*
 * Closes the expanded season description: the visibility flag is cleared first, and then focus
 * returns to the grid item stored when it opened, if there is one.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class SeasonsCloseDescriptionLambda(
        private val isExpandedDescriptionVisible: MutableState<Boolean>,
        private val selectedSeasonsGridRequester: MutableState<FocusRequester?>
) : Function0<Unit> {
    override fun invoke() {
        isExpandedDescriptionVisible.value = false
        selectedSeasonsGridRequester.value?.requestFocus()
    }
}
