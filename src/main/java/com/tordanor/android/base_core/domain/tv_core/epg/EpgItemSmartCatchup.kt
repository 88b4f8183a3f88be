@file:JvmName("EpgItemKt")

package com.tordanor.android.base_core.domain.tv_core.epg

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

fun EpgItem.getCurrentSmartCatchupProgramByTime(timeOnScreen: Long): SmartCatchUpProgrammeItem? {
    var result: SmartCatchUpProgrammeItem? = null
    if (!this.smartCatchUpProgrammeItems.isNullOrEmpty()) {
        for (item in smartCatchUpProgrammeItems) {
            val epgProgramme = item.epgProgramme
            // The start bound is inclusive, the stop bound strict: start 1000, stop 2000 matches
            // 1000 and 1500, not 2000. A missing epgProgramme never matches.
            if ((epgProgramme?.startMillis ?: 0) <= timeOnScreen && (epgProgramme?.stopMillis
                    ?: 0) > timeOnScreen
            ) {
                result = item
                // The first match in list order wins.
                break
            }
        }
    }
    return result
}
