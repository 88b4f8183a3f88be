/*
 * Configures nav bar focus behavior by classId. For classId 0 or 2 it fills FocusProperties with
 * enter and exit handlers, which are new NavBarFocusProperties or NavBarFocusCallbacks instances
 * with other classIds. It also lets the bar take focus only while the shared state says it is
 * focused. The remaining classIds handle an enter attempt or a focus request.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class NavBarFocusProperties(
    private val controller: NavBarController,
    private val state: State<NavBarState>,
    private val classId: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun invoke(input: Any?): Any? {
        when (classId) {
            0, 2 -> {
                val properties = input as FocusProperties
                // Here 0 maps to enter variant 1 and 2 maps to variant 3, and both run the 1, 3
                // branch. The unchecked cast assigns the generic handler to the typed enter
                // property.
                properties.enter = NavBarFocusProperties(controller, state, if (classId == 0) 1 else 3)
                    as (FocusDirection) -> FocusRequester
                // Exit maps to NavBarFocusCallbacks variant 1 or 2, and both call preExit(true).
                properties.exit = NavBarFocusCallbacks(controller, if (classId == 0) 1 else 2)
                    as (FocusDirection) -> FocusRequester
                properties.canFocus = state.value.isFocused
                return Unit
            }
            1, 3 -> {
                // preExit(false) runs on every enter attempt, including ones that are cancelled.
                controller.preExit(false)
                // Entering is only allowed while the bar is focused
                return if (state.value.isFocused) FocusRequester.Default else FocusRequester.Cancel
            }
            else -> {
                val requester = input as FocusRequester
                // Only an unfocused bar is updated, so a request while already focused changes
                // nothing.
                if (!state.value.isFocused) {
                    controller.updateNavBarState(true, requester, false)
                }
                return Unit
            }
        }
    }
}
