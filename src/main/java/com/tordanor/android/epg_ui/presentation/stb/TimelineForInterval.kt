/*
 * Builds a timeline item for the interval at index idx in dimensions.intervals, placed at the
 * start of that interval's xRange.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItem
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions

class TimelineForInterval(
    private val dimensions: ProgramGuidePxDimensions
) : Function1<Int, ProgramGuideItem.Timeline> {
    override fun invoke(idx: Int): ProgramGuideItem.Timeline {
        // An idx outside intervals makes this lookup throw instead of returning an item.
        val interval = dimensions.intervals[idx]
        return ProgramGuideItem.Timeline(interval.xRange.first)
    }
}
