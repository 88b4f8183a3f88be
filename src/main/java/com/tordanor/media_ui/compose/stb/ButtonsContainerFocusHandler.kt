/*
 * Focus-change callback that records in StbFocusHelper when the buttons container or one of its
 * children gains focus. With classId 0 it copies the last focused state with its third argument
 * set to true. Any other classId calls updateIsButtonsContainerLastFocused.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.focus.FocusState

class ButtonsContainerFocusHandler(
    val helper: StbFocusHelper,
    val classId: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        // Any input other than a FocusState throws ClassCastException.
        val state = input as FocusState
        when (classId) {
            0 -> {
                if (state.hasFocus || state.isFocused) {
                    // When lastFocusedState is null, let skips the copy and the value stays null.
                    helper.lastFocusedState.value = helper.lastFocusedState.value?.let {
                        LastFocusedState(
                            it.requester,
                            it.isButtonsContainerPreviousFocus,
                            true
                        )
                    }
                }
            }
            else -> {
                if (state.hasFocus || state.isFocused) {
                    helper.updateIsButtonsContainerLastFocused()
                }
            }
        }
        return Unit
    }
}
