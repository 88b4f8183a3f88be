/*
 * Picks the programme airing now from a list, using the system clock.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme

object Utils {

    fun getCurrentProgramme(list: List<BaseEpgProgramme>?): BaseEpgProgramme? {
        return getProgrammeByTime(list, System.currentTimeMillis())
    }

    private fun getProgrammeByTime(
        list: List<BaseEpgProgramme>?,
        time: Long
    ): BaseEpgProgramme? {
        list?.forEach {
            // Both bounds are strict, so start 1000 and stop 2000 skip time 1000, and the first
            // match wins.
            if (it.startMillis < time && it.stopMillis > time) {
                return it
            }
        }
        return null
    }
}
