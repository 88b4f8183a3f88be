/*
 * Two time units, where HOUR has ordinal 0 and MINUTE has ordinal 1.
 */
package com.tordanor.android.base_core.domain.login.entity

enum class TimePeriod() {
    HOUR,
    MINUTE
}
