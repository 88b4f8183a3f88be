package com.tordanor.android.repository.epg.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.epg_core.EpgRepository
import com.tordanor.android.repository.live_event.LiveEventNetSource

/**
 * Loads EPG programmes by the channels' EPG ids. Full-range loads are kept in epgCash by EPG id,
 * so only channels not yet loaded are requested again; short-range loads are never cached.
 * TVRepositoryImpl clears the cache with its other caches.
 */
class EpgRepositoryImpl(
    val netSource: LiveEventNetSource,
    val epgCash: MutableMap<String, BaseEpgProgrammeListWrapper> = HashMap()
) : EpgRepository {

    suspend fun getEpgProgrammes(
        channels: List<BaseChannel>,
        startTime: String,
        endTime: String,
        shortRange: Boolean
    ): DataResult<List<BaseEpgProgrammeListWrapper>> {
        val epgIds = channels.mapNotNull { it.epgId }.distinct()
        val missing = if (shortRange) epgIds else epgIds.filter { it !in epgCash }
        if (missing.isEmpty()) return DataResult(RequestStatus.SUCCESS, epgIds.mapNotNull { epgCash[it] })
        val result = netSource.api.getEpgProgrammes(missing, startTime, endTime)
        val loaded = result.data ?: return DataResult(result.requestStatus, null)
        if (shortRange) return DataResult(result.requestStatus, loaded)
        loaded.forEach { epgCash[it.channelId] = it }
        return DataResult(result.requestStatus, epgIds.mapNotNull { epgCash[it] })
    }
}
