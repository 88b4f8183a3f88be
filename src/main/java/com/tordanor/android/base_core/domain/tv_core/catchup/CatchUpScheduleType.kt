/*
 * Lists the two ways a catch-up schedule can be set.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

enum class CatchUpScheduleType {
    HOURLY,
    EPG
}
