/*
 * Computes an event's status from its start and end times against the device clock; JvmName
 * exposes it to Java as LiveEventKt.
 */
@file:JvmName("LiveEventKt")

package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider

// Derives the status from the current time; falls back to the stored status otherwise.
fun LiveEvent.provideEventStatus(): LiveEventStatus? {
    val currentTime = System.currentTimeMillis()
    // A null start or end time is passed on as an empty string.
    val startTimeInMillis = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(this.startTime ?: "", true)
    val endTimeInMillis = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(this.endTime ?: "", true)
    // Comparisons are strict, so with start 1000, end 2000 and now 1000, none of LIVE, SOON or
    // ENDED applies and the stored status is returned.
    if (startTimeInMillis < currentTime && currentTime < endTimeInMillis) return LiveEventStatus.LIVE
    if (startTimeInMillis > currentTime) return LiveEventStatus.SOON
    return if (currentTime > endTimeInMillis) {
        LiveEventStatus.ENDED
    } else {
        this.status
    }
}
