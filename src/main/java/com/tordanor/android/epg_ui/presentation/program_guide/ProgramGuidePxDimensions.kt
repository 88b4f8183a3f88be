package com.tordanor.android.epg_ui.presentation.program_guide

import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import kotlinx.collections.immutable.PersistentList

/**
 * The program guide's sizes in pixels, with the two-hour intervals of its timeline laid out from
 * x = 0: interval i covers x from i * twoHoursIntervalWidthPx.
 */
data class ProgramGuidePxDimensions(
    val twoHoursIntervalWidthPx: Float,
    val timelineHeight: Int,
    val channelWidth: Int,
    val channelHeight: Int,
    val currentTimeWidth: Int,
    val totalTimeLineWidth: Int,
    val defaultPaddingForChannelsAndPrograms: Int,
    val specialForTimeLine: Int,
    val intervals: PersistentList<TimeIntervalParams>,
) {
    val oneMinuteWidthPx: Float get() = twoHoursIntervalWidthPx / 120f

    /** The narrowest programme cell that still takes a tap, as high as the timeline. */
    val minClickSize: Int get() = timelineHeight

    val timeLinePositionRanges: List<IntRange> get() = intervals.map { it.xRange }
}
