/*
 * Converts catch-up network payloads into domain models. A payload becomes a Catchup with a nested
 * CatchupChannel. A programme list is grouped into per-day buckets, keyed by the start-of-day
 * millis of each programme's start. All clock readings and time conversions go through
 * DateFormatUtilsProvider.utils.
 */
package com.tordanor.android.data_net.catchups

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.InternalRecordStatus
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpScheduleType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.data_net.content_sets.transform

fun CatchupPayload.transform(): Catchup {
    // Only the exact, case-sensitive "EPG" selects EPG; any other value, including "epg", becomes
    // HOURLY.
    val scheduleTypeKind =
        if (scheduleType == "EPG") CatchUpScheduleType.EPG else CatchUpScheduleType.HOURLY

    // The !! calls make a missing channel or a null channel id throw NullPointerException; a
    // missing ACL flag defaults to false and a missing free flag to true.
    return Catchup(
        scheduleType = scheduleTypeKind,
        sortOrder = sortOrder,
        catchupChannel = CatchupChannel(
            name = simpleChannel!!.name,
            id = simpleChannel?.id!!,
            locked = PinCodeLockedUtils.isShouldBeLocked(simpleChannel?.locked),
            logoUrl = simpleChannel?.logoUrl,
            isBlockedByAcl = simpleChannel?.isBlockedByAcl ?: false,
            free = simpleChannel?.free ?: true,
            priceSettings = simpleChannel?.priceSettings?.transform(),
            purchaseInfo = simpleChannel?.purchaseInfo?.transform(),
            isFavorite = simpleChannel!!.isFavorite,
            number = simpleChannel!!.channelNumber
        ),
        days = days,
        id = id
    )
}


/**
 * Within a day, programmes keep their input order, and days keep first-seen order because
 * mutableMapOf is insertion-ordered; empty input gives an empty map.
 */
fun List<CatchupProgrammePayloadResponse>.transformToProgrammeMap(): Map<Long, List<CatchupProgramme>> {
    val catchupsProgrammesMap = mutableMapOf<Long, MutableList<CatchupProgramme>>()

    for (response in this) {
        // Both times are converted to millis despite the field names; every record starts as
        // ABSENT.
        val programme = CatchupProgramme(
            internalRecordStatus = InternalRecordStatus.ABSENT,
            endSec = DateFormatUtilsProvider.utils.formatSecondsToMillis(response.endSec!!),
            startSec = DateFormatUtilsProvider.utils.formatSecondsToMillis(response.startSec!!),
            name = response.name,
            id = response.id
        )

        // The key comes from the start time only, so a programme crossing midnight is filed under
        // its start day.
        val dayStartMillis: Long = DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(programme.startSec)
        if (catchupsProgrammesMap.containsKey(dayStartMillis)) {
            catchupsProgrammesMap[dayStartMillis]?.add(programme)
        } else {
            catchupsProgrammesMap[dayStartMillis] = mutableListOf()
            catchupsProgrammesMap[dayStartMillis]?.add(programme)
        }
    }

    return catchupsProgrammesMap
}

/**
 * Makes empty buckets for day indexes 0 through daysCount from one clock reading; for example, 2
 * gives three keys and a negative count gives none.
 */
private fun formMapForProgrammes(daysCount: Int): MutableMap<Long, List<CatchupProgramme>> {
    val catchupsProgrammesMap = mutableMapOf<Long, List<CatchupProgramme>>()
    var time = DateFormatUtilsProvider.utils.getCurrentTimeMillis()

    if (daysCount >= 0) {
        for (dayIndex in 0..daysCount) {
            val millisOfDay = DateFormatUtilsProvider.utils.formDayForCatchupsInterval(dayIndex, time)
            catchupsProgrammesMap[millisOfDay] = mutableListOf()
        }
    }
    return catchupsProgrammesMap
}
