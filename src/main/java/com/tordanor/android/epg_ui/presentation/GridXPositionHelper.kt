/*
 * Maps a span in millis to an x position at half of hourWidth per hour, dropping seconds: 1h30m
 * with hourWidth 200 gives 100 + 50 = 150.
 */
package com.tordanor.android.epg_ui.presentation

import java.util.concurrent.TimeUnit

fun gridXPositionHelperNew(time: Long, hourWidth: Float): Float {
    val unit = TimeUnit.MILLISECONDS
    val hours = unit.toHours(time)
    val minutes = unit.toMinutes(time - 3600000L * hours)
    val divider = 2f
    return minutes.toFloat() / 60 * hourWidth / divider + hours * hourWidth / divider
}
