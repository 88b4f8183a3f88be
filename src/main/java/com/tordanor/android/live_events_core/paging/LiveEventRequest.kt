package com.tordanor.android.live_events_core.paging

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_core.getLiveEventsFromServerForPage

/**
 * The live events list request of a use case: one page of events of a status, as its request
 * engines call it.
 */
class LiveEventRequest(private val useCase: LiveEventsUseCase) {
    suspend operator fun invoke(
        page: Int,
        limit: Int,
        status: LiveEventStatus,
        withCache: Boolean,
        dataType: SourceDataType,
        sortBy: BaseSortByValues,
        sortOrder: BaseSortOrderValues,
        q: SearchData,
    ) = useCase.getLiveEventsFromServerForPage(page, limit, status, withCache, dataType, sortBy, sortOrder, q)
}
