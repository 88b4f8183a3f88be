/*
 * Pairs a date with an optional catch-up programme and an optional EPG programme, plus a sort key
 * and an end date.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgramme

data class SmartCatchUpProgrammeItem(
    val date: Long,
    val catchupProgramme: CatchupProgramme?,
    val epgProgramme: EpgProgramme?,
    val timeForSort: Long,
    val endDate: Long,
)
