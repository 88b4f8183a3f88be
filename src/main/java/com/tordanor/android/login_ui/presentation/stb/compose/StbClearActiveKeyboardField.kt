/*
 * Implements a no-argument callback that writes an empty string through the keyboard controller
 * into the field type read from the keyboard state at call time, so the field cleared is whichever
 * one is active when the callback runs.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardState

class StbClearActiveKeyboardField(
    val controller: StbKeyboardController,
    val state: StbKeyboardState,
    val classId: Int,
) : Function0<Unit> {

    // Both variants clear the currently active keyboard field
    override fun invoke() {
        when (classId) {
            0 -> {
                controller.updateFieldData("", state.activeFieldType)
            }
            else -> {
                controller.updateFieldData("", state.activeFieldType)
            }
        }
    }
}
