/*
 * Function object that passes each program guide item to toMinaBoxItem with the dimensions
 * captured in its constructor; the result is typed only as Any.
 */
package com.tordanor.android.epg_ui.presentation.stb

import coil3.size.toMinaBoxItem
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItem
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions

class MinaBoxItemForProgramAlt(
    private val dimensions: ProgramGuidePxDimensions
) : Function1<ProgramGuideItem, Any> {
    override fun invoke(it: ProgramGuideItem) = it.toMinaBoxItem(dimensions)
}
