/*
 * Holds display-ready day, hour, minute and second strings with countdown state flags.
 */
package com.tordanor.android.base_ui.compose.common

data class CounterValues(
    val days: String,
    val hours: String,
    val minutes: String,
    val seconds: String,
    val isStarted: Boolean,
    val isEnded: Boolean,
    val isLessThan100days: Boolean,
)
