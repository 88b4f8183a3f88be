/*
 * Declares the live events data source as suspend calls: a filtered and sorted page of events for
 * a status and search, a first page of a given size, one event by id, and an update of one event.
 * Only getSingleLiveEvent returns a nullable event rather than a DataResult.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus

interface LiveEventsRepository {
    suspend fun getLiveEvents(page: Int, size: Int, isFiltered: Boolean, sortBy: String, sortOrder: String, data: SearchData, isFullData: Boolean, status: LiveEventStatus, type: SourceDataType): DataResult<Content<LiveEvent>>
    suspend fun getLiveEventsZeroPageContent(size: Int, type: SourceDataType): DataResult<Content<LiveEvent>>
    suspend fun getSingleLiveEvent(id: Int): LiveEvent?
    suspend fun updateSingleLiveEvent(event: LiveEvent): DataResult<LiveEvent>
}
