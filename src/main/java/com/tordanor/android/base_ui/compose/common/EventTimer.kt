package com.tordanor.android.base_ui.compose.common

import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The live event countdown at this moment: the time left until startTime as two-digit units, and
 * whether the event has started and ended. Both times are the backend's UTC timestamps.
 */
fun formCounterValue(startTime: String, endTime: String): CounterValues {
    val now = System.currentTimeMillis()
    val start = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(startTime, true)
    val end = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(endTime, true)
    val left = (start - now).coerceAtLeast(0L)
    val days = TimeUnit.MILLISECONDS.toDays(left)
    return CounterValues(
        days = twoDigits(days),
        hours = twoDigits(TimeUnit.MILLISECONDS.toHours(left) % 24),
        minutes = twoDigits(TimeUnit.MILLISECONDS.toMinutes(left) % 60),
        seconds = twoDigits(TimeUnit.MILLISECONDS.toSeconds(left) % 60),
        isStarted = now >= start,
        isEnded = now >= end,
        isLessThan100days = days < 100,
    )
}

private fun twoDigits(value: Long): String = String.format(Locale.ROOT, "%02d", value)
