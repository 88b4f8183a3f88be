/*
 * Time as either a real timestamp with zero shift, or a shift alone.
 */
package com.tordanor.android.base_core.domain.media_info

sealed class TimeValue(open val timeShift: Long) {
    data class Normal(val realTime: Long) : TimeValue(0)
    data class Unconfined(override val timeShift: Long) : TimeValue(timeShift)
}
