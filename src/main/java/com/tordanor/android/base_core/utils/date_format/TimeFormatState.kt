/*
 * Lists three time-format choices: DEFAULT, DATE_FORMAT_24 and DATE_FORMAT_12.
 */
package com.tordanor.android.base_core.utils.date_format

enum class TimeFormatState {
    DEFAULT, DATE_FORMAT_24, DATE_FORMAT_12
}
