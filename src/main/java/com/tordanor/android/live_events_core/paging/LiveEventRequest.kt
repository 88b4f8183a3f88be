package com.tordanor.android.live_events_core.paging

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.paging.PagingWrapper

/**
 * One page of live events, as PagingTvShowRequestEngine asks for it: page, page size, status, whether the cache
 * may answer, the data type, sort field and order, and the search.
 */
typealias LiveEventRequest = suspend (
    page: Int, pageSize: Int, status: LiveEventStatus, withCache: Boolean, dataType: SourceDataType,
    sortBy: BaseSortByValues, sortOrder: BaseSortOrderValues, q: SearchData?,
) -> PagingWrapper<BaseIdEntity>
