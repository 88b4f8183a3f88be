/*
 * Enumerates three time-format states: a default plus 24-hour and 12-hour variants.
 */
package com.tordanor.android.base_core

enum class TimeFormatState {
    DEFAULT,
    DATE_FORMAT_24,
    DATE_FORMAT_12
}
