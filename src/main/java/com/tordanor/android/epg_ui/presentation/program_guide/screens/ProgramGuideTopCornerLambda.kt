/*
 * Draws the guide's top corner cell from the current wall-clock time and a date supplier.
 */
package com.tordanor.android.epg_ui.presentation.program_guide.screens

import androidx.compose.runtime.Composable

import com.tordanor.android.base_ui.compose.CoilLoader

class ProgramGuideTopCornerLambda(
    private val getDate: () -> Long
) {

    @Composable
    operator fun invoke() {
        // The time is read at composition, so it updates only when this recomposes.
        CoilLoader.TopCornerCell(currentTime = System.currentTimeMillis(), getDate = getDate)
    }
}
