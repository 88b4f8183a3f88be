/*
 * Wraps an exit popup controller as a no-argument callback that shows or hides the popup on each
 * call, fixed by classId at construction.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import com.tordanor.android.base_ui.compose.stb.popups.ExitPopupController

import kotlin.jvm.functions.Function0

class ExitPopupVisibilityLambda(
    private val controller: ExitPopupController,
    // 1 hides the exit popup, any other value shows it
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> controller.show()
            1 -> controller.hide()
            else -> controller.show()
        }
    }
}
