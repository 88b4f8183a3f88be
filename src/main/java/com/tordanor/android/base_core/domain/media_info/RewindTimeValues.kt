/*
 * Converts a TimeValue to milliseconds. getRealTime resolves Unconfined against the clock at each
 * call, while getUiTime maps Unconfined to 0. Also defines an offset constant and a stub TV
 * BaseMediaObject.
 */
package com.tordanor.android.base_core.domain.media_info

import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * Minus two hours plus one second: -7,200,000 + 1,000 = -7,199,000 ms.
 */
const val minRewindOffset2 = -2 * 60 * 60 * 1000L + 1000

// Unconfined values are measured back from the current time
fun TimeValue.getRealTime(): Long {
    return when (this) {
        is TimeValue.Normal -> this.realTime
        is TimeValue.Unconfined -> {
            // The result moves with the clock between calls. For example, a timeShift of 5,000
            // gives now minus 5 seconds.
            System.currentTimeMillis() - (this.timeShift)
        }
    }
}

fun TimeValue.getUiTime(): Long {
    return when (this) {
        is TimeValue.Normal -> this.realTime
        is TimeValue.Unconfined -> 0L
    }
}

val stubRewindObjectTV = BaseMediaObject(TimeValue.Normal(0), TimeValue.Normal(0), -1, "", null, -1, MediaStatisticsType.TV, false, false)
