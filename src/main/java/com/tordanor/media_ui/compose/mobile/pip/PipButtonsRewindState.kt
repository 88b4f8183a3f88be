/*
 * Returns the controller's current visibility state only while it is a ButtonsRewind state, and
 * null for any other state.
 */
package com.tordanor.media_ui.compose.mobile.pip

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

class PipButtonsRewindState(
    val controller: MobilePlayerVisibilityController,
    val classId: Int,
) : () -> VisibilityState? {
    /**
     * Both classId branches run the same check, so every classId value gives the same result. The
     * state value is read twice, once for the type test and once for the return.
     */
    override fun invoke(): VisibilityState? {
        return when (classId) {
            0 -> {
                val state = controller.visibilityState.value is VisibilityState.ButtonsRewind
                if (state) controller.visibilityState.value else null
            }
            else -> {
                val state = controller.visibilityState.value is VisibilityState.ButtonsRewind
                if (state) controller.visibilityState.value else null
            }
        }
    }
}
