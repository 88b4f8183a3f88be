/*
 * Describes one paged live-events request: sort field and order, a free-only flag defaulting to
 * false, a status filter, a search query and the source data type. It also supplies the threads,
 * paging type and identity key that RequestOptions requires, with the paging type narrowed to
 * PagingRequestType.LiveEvent.
 */
package com.tordanor.android.live_events_core.paging

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

data class PagingLiveEventsRequestOptions(
    val sort: BaseSortByValues,
    val sortOrder: BaseSortOrderValues,
    val free: Boolean = false,
    override val threads: Int,
    override val pagingRequestType: PagingRequestType.LiveEvent,
    val sourceDataType: SourceDataType,
    val status: LiveEventStatus,
    val q: SearchData,
    override val identityKey: String,
) : RequestOptions
