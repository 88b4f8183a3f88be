package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper

// classId 0 reads the clicked program, any other id clears it
private class ClickedProgramAction(
    val helper: GridClickHelper,
    val classId: Int,
) : () -> Any? {

    /**
     * Returns the clicked program's current value at the moment of the call, not a live reference.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> helper.clickedProgram.value
        else -> {
            helper.updateClickedProgram(null)
            // Unit keeps the clearing branch from having no value for the Any? result.
            Unit
        }
    }

}
