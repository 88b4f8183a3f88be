/*
 * Pixel geometry for the program guide: Dp sizes become whole pixels for the given density, and
 * the timeline becomes interval records that tie x ranges to time ranges.
 */
package com.tordanor.android.epg_ui.presentation

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlinx.collections.immutable.toPersistentList

/**
 * Interval length in milliseconds, so each timeRange runs from start until start plus two hours.
 */
private const val TWO_HOURS = 7200000L
/**
 * Half-hour step in milliseconds, so the four marks fall at start and at 30, 60 and 90 minutes
 * after it.
 */
private const val HALF_HOUR = 1800000L

/**
 * Rounds the Dp sizes to pixels and lays the timeline's two-hour intervals side by side, one per
 * start time in timeline, each with its four half-hour marks.
 */
fun ProgramGuideDimensionsNew.roundToPx(density: Density, timeline: List<Long>): ProgramGuidePxDimensions =
    with(density) {
        // Rounded once and reused, so every interval has the same whole-pixel width. At 300 px
        // with three starts, the x ranges are 0 until 300, 300 until 600 and 600 until 900, and
        // the total width is 900.
        val intervalWidth = Dp(twoHoursIntervalWidth).roundToPx()
        ProgramGuidePxDimensions(
            twoHoursIntervalWidthPx = intervalWidth.toFloat(),
            timelineHeight = Dp(timelineHeight).roundToPx(),
            channelWidth = Dp(channelWidth).roundToPx(),
            channelHeight = Dp(channelHeight).roundToPx(),
            currentTimeWidth = Dp(currentTimeWidth).roundToPx(),
            totalTimeLineWidth = intervalWidth * timeline.size,
            defaultPaddingForChannelsAndPrograms = Dp(defaultPaddingForChannelsAndPrograms).roundToPx(),
            specialForTimeLine = Dp(specialForTimeLine).roundToPx(),
            intervals = timeline.mapIndexed { index, start ->
                TimeIntervalParams(
                    xRange = index * intervalWidth until (index + 1) * intervalWidth,
                    timeRange = start until start + TWO_HOURS,
                    globalIndexRange = index..index,
                    index = index,
                    halfHoursPoints = arrayListOf(start, start + HALF_HOUR, start + 2 * HALF_HOUR, start + 3 * HALF_HOUR),
                )
            }.toPersistentList(),
        )
    }
