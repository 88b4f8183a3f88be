/*
 * Builds the body of a DisposableEffect that, when enabled, registers a bar item's FocusRequester
 * as the selected one in NavBarController, and for classId 0 or 2 may first move focus to it.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester

internal class NavBarFocusDisposableEffect(
    private val enabled: Boolean,
    private val controller: NavBarController,
    private val requester: FocusRequester,
    private val classId: Int
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        if (enabled) {
            // These variants also take focus when no bar item was selected yet and the bar is focused
            if (classId == 0 || classId == 2) {
                // This is read before updateBarSelectedRequester is called below, so it reflects
                // the state from before this item registers.
                val prevItemSelectedRequester = controller.navBarState.value.barItemSelectedRequester
                if (prevItemSelectedRequester == null && controller.navBarState.value.isFocused) {
                    requester.requestFocus()
                }
            }
            controller.updateBarSelectedRequester(requester)
        }

        // The dispose block is empty, so leaving composition does not undo the registration.
        return scope.onDispose { }
    }
}
