/*
 * Wraps toMinaBoxItem in a function object, so each guide item is converted with the dimensions
 * fixed at construction.
 */
package com.tordanor.android.epg_ui.presentation.stb

import coil3.size.toMinaBoxItem
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItem
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions

class MinaBoxItemForProgram(
    private val dimensions: ProgramGuidePxDimensions
) : Function1<ProgramGuideItem, Any> {
    override fun invoke(it: ProgramGuideItem) = it.toMinaBoxItem(dimensions)
}
