/*
 * Reacts to focus changes of one card in a row: whatever classId is, gaining focus stores the
 * card's index and FocusRequester in the shared StbGridFocusController, so a later restore can
 * return focus there.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState

private class FocusTracker(
    private val controller: StbGridFocusController,
    private val index: Int,
    private val requester: FocusRequester,
    private val classId: Int,
) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        when (classId) {
            0 -> {
                if (focusState.isFocused) {
                    controller.lastFocusedIndex = index
                    // False is passed here, while StbRowFocusHandler passes true when registering
                    // the selected card.
                    controller.updateLastFocusRequester(requester, false)
                }
            }
            else -> {
                if (focusState.isFocused) {
                    controller.lastFocusedIndex = index
                    controller.updateLastFocusRequester(requester, false)
                }
            }
        }
    }
}
