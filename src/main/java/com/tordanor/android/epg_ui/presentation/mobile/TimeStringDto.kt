/*
 * Carries today, tomorrow and live flags together with a current time and two display strings.
 */
package com.tordanor.android.epg_ui.presentation.mobile

data class TimeStringDto(
    val isToday: Boolean,
    val isTomorrow: Boolean,
    val isLive: Boolean,
    val currentTime: Long,
    val timeString: String,
    val startTime: String,
)
