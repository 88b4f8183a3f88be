/*
 * Builds a channel's programme lists from guide data and catch-up recordings, and groups them by
 * day. getSmartCatchupList pairs guide entries with matching recordings and adds leftover finished
 * recordings as placeholder entries. The two transform functions bucket items under the
 * start-of-day millis of each programme's start and keep input order within each day.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap

fun ChannelItem.getEpgByRange(from: Long, to: Long): List<BaseEpgProgramme> {
    // Keeps programmes that overlap the window. With from=100 and to=200, a programme 50..150 is
    // kept, but one ending exactly at 100 is not. A null list gives an empty list.
    return epgData.programmeList?.filter { it.stopMillis > from && it.startMillis <= to } ?: listOf()
}

@Suppress("ComplexMethod", "LongMethod")
fun ChannelItem.getSmartCatchupList(
    from: Long,
    to: Long,
    isNeedClearAddInfoBetweenEpg: Boolean,
): List<SmartCatchUpProgrammeItem> {
    // Read once, so every "already ended" check in this call uses the same instant.
    val timeNow = System.currentTimeMillis()
    val catchupProgrammeList = mutableListOf<CatchupProgramme>()
    // Gathers recordings from every map entry whose key lies from to up to, but not including,
    // now.
    catchupItem?.programmesMap?.let { map ->
        map.filter { (it.key in to..<timeNow) }.map {
            catchupProgrammeList.addAll(it.value)
        }
    }

    val finalList: MutableList<SmartCatchUpProgrammeItem> = mutableListOf()
    // Each guide entry is paired with the first recording whose startSec equals its startMillis
    // and that has already ended, or with null.
    val epgProgrammes: MutableList<SmartCatchUpProgrammeItem> =
        getEpgByRange(to, from).map { programmeDto ->
            SmartCatchUpProgrammeItem(
                timeForSort = programmeDto.startMillis,
                catchupProgramme = catchupProgrammeList.firstOrNull { it.startSec == programmeDto.startMillis && it.endSec < timeNow },
                epgProgramme = programmeDto, date = programmeDto.startMillis, endDate = programmeDto.stopMillis
            )
        }.toMutableList()

    // Finished recordings that matched no guide entry, compared by id.
    val unusedCatchups = catchupProgrammeList.filter { catchupProgramm ->
        !epgProgrammes.any { it.catchupProgramme?.id == catchupProgramm.id } && catchupProgramm.endSec < timeNow
    }.sortedBy { it.startSec }

    finalList.addAll(epgProgrammes)

    if (unusedCatchups.isNotEmpty()) {
        // Each leftover recording gets a synthetic guide entry built from its own times, with its
        // name as the description, so it sorts and groups like the rest.
        finalList.addAll(unusedCatchups.map {
            SmartCatchUpProgrammeItem(
                timeForSort = it.startSec,
                catchupProgramme = it,
                epgProgramme = BaseEpgProgramme(
                    start = DateFormatUtilsProvider.utils.programmeTimeFromMillis(it.startSec),
                    stop = DateFormatUtilsProvider.utils.programmeTimeFromMillis(it.endSec),
                    startMillis = it.startSec,
                    stopMillis = it.endSec,
                    title = "No EPG Data",
                    description = it.name ?: ""
                ),
                date = it.startSec,
                endDate = it.endSec
            )
        })
    }

    // With the flag set, guide entries without a recording are dropped; either way the result is
    // ordered by start time.
    return if (isNeedClearAddInfoBetweenEpg) finalList.filter { it.catchupProgramme != null }
        .sortedBy { it.timeForSort } else finalList.sortedBy { it.timeForSort }
}

/**
 * Throws NullPointerException if any item has no epgProgramme.
 */
fun transformToProgrammeMap(programmesResponse: List<SmartCatchUpProgrammeItem>): ImmutableMap<Long, List<SmartCatchUpProgrammeItem>> {
    val map = mutableMapOf<Long, MutableList<SmartCatchUpProgrammeItem>>()
    for (programme in programmesResponse.iterator()) {
        val newKey = DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(programme.epgProgramme?.startMillis!!)
        if (map.containsKey(newKey)) map[newKey]?.add(programme) else {
            map[newKey] = mutableListOf()
            map[newKey]?.add(programme)
        }
    }
    return map.toImmutableMap()
}

fun transformToProgrammeMapWithPersistent(programmesResponse: List<SmartCatchUpProgrammeItem>): ImmutableMap<Long, ImmutableList<SmartCatchUpProgrammeItem>> {
    val map = mutableMapOf<Long, PersistentList<SmartCatchUpProgrammeItem>>()
    for (programme in programmesResponse.iterator()) {
        val newKey = DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(programme.epgProgramme?.startMillis!!)
        // PersistentList.add returns a new list, so the result must be stored back into the map.
        if (map.containsKey(newKey)) map[newKey] =
            map[newKey]?.add(programme) ?: persistentListOf(programme) else {
            map[newKey] = persistentListOf()
            map[newKey] = persistentListOf(programme)
        }
    }
    return map.toImmutableMap()
}
