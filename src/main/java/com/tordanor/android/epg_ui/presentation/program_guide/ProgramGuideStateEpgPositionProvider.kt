/*
 * Always returns Offset.Zero and ignores the program guide position provider it receives.
 */
package com.tordanor.android.epg_ui.presentation.program_guide

import androidx.compose.ui.geometry.Offset

object ProgramGuideStateEpgPositionProvider : (ProgramGuidePositionProviderImpl) -> Offset {
    override fun invoke(positionProvider: ProgramGuidePositionProviderImpl): Offset {
        return Offset.Zero
    }
}
