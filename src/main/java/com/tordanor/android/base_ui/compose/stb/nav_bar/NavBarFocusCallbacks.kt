/*
 * Dispatches untyped focus callbacks to NavBarController by classId: one observes focus changes,
 * two handle exit, and two mark the bar focused with a given requester. Each branch casts the
 * input to the type it expects.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState

internal class NavBarFocusCallbacks(
    private val controller: NavBarController,
    private val classId: Int
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (classId) {
            0 -> {
                val state = input as FocusState
                // Either flag counts, so focus on a child as well as on the node itself triggers
                // preExit(false).
                if (state.hasFocus || state.isFocused) {
                    controller.preExit(false)
                }
                return Unit
            }
            1, 2 -> {
                // Exit variants notify the controller with true and return FocusRequester.Default,
                // so focus moves on in its normal direction.
                controller.preExit(true)
                return FocusRequester.Default
            }
            3 -> {
                val focusedRequester = input as FocusRequester
                controller.updateNavBarState(true, focusedRequester)
                return Unit
            }
            else -> {
                val requester = input as FocusRequester
                // Same as classId 3 except that false is passed as the third argument.
                controller.updateNavBarState(true, requester, false)
                return Unit
            }
        }
    }
}
