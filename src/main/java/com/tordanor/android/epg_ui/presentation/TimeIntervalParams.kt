/*
 * Carries one timeline interval's x span, time span, index ranges and half-hour points; isStub
 * defaults to false.
 */
package com.tordanor.android.epg_ui.presentation

import kotlin.ranges.IntRange
import kotlin.ranges.LongRange

data class TimeIntervalParams(
    val xRange: IntRange,
    val isStub: Boolean = false,
    val timeRange: LongRange,
    val globalIndexRange: IntRange,
    val index: Int,
    val halfHoursPoints: ArrayList<Long>,
)
