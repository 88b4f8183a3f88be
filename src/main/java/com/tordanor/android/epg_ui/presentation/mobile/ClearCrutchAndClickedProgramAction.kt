/*
 * A no-argument callback that resets two pieces of UI state, setting both the grid helper's
 * clicked program and the controller's dialog item to null. The classId only decides which of the
 * two is cleared first.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper

private class ClearCrutchAndClickedProgramAction(
    private val helper: GridClickHelper,
    private val controller: CrutchDialogController,
    private val classId: Int
) : () -> Unit {

    /**
     * This constructor fixes classId at 5, which falls into the else branch, so the dialog item is
     * cleared before the clicked program.
     */
    constructor(controller: CrutchDialogController, helper: GridClickHelper) : this(helper, controller, 5)

    override fun invoke(): Unit {
        // ids 0..4 clear the clicked program first, any other id clears the dialog item first
        when (classId) {
            0, 1, 2, 3, 4 -> {
                helper.updateClickedProgram(null)
                controller.updateCrutchDialogItem(null)
            }
            else -> {
                controller.updateCrutchDialogItem(null)
                helper.updateClickedProgram(null)
            }
        }
    }
}
