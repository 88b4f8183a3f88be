/*
 * Serves pages of live events and single events by mapping each SourceDataType onto a call on the
 * net source's api. The two paging methods branch on the type. The purchased, search and
 * custom-events types fix the sort to start time ascending, while custom data goes to a separate
 * endpoint. Zero-page results also pass through validateSeeAllItem. Api results are cast to
 * live-event content, which is why unchecked-cast warnings are suppressed for the whole file.
 */
@file:Suppress("UNCHECKED_CAST")

package com.tordanor.android.repository.live_event

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet

/**
 * Every call goes through netSource.api, a lateinit field, so the net source must be injected
 * before any method here runs.
 */
class LiveEventRepositoryImpl(val netSource: LiveEventNetSource, val bundleRepository: BundleRepository, val sharedPreferences: SharedPreferencesGet) : LiveEventsRepository {

    override suspend fun getLiveEvents(page: Int, size: Int, isFiltered: Boolean, sortBy: String, sortOrder: String, data: SearchData, isFullData: Boolean, status: LiveEventStatus, type: SourceDataType): DataResult<Content<LiveEvent>> {

        // Special types ignore the caller's isFiltered, sortBy, sortOrder, data, isFullData and
        // status and keep only page and size; the single-item case ignores those as well.
        if (type is CustomSourceType.SingleItemType) {
            // Single page holding just the given item, if it is a live event
            val content: Content<LiveEvent> = Content(0, 1, true, 1, true, listOfNotNull(type.item as? LiveEvent), 1, 1)

            return DataResult.Companion.success(content)

        } else if (type is SourceDataType.LiveEventsPurchasedType) {
            // Purchased events use no filter, empty search data, the full-data flag set to true
            // and status LIVE_SOON, in the same argument order as the generic call.
            return netSource.api.getLiveEvents(
                page, size, false, BaseSortByValues.START_TIME.value, BaseSortOrderValues.ASC.value,
                com.tordanor.android.base_core.domain.global_search.SearchData(null, false),
                true, LiveEventStatus.LIVE_SOON
            ) as DataResult<Content<LiveEvent>>
        } else if (type is CustomSourceType.CustomSearchType) {
            // The search type passes its own searchData, with the full-data flag false.
            return netSource.api.getLiveEvents(
                page, size, false, BaseSortByValues.START_TIME.value, BaseSortOrderValues.ASC.value,
                type.searchData, false, LiveEventStatus.LIVE_SOON
            ) as DataResult<Content<LiveEvent>>

        } else if (type is CustomSourceType.CustomDataType) {
            // Page and size are wrapped for the custom endpoint, so page 2 and size 20 become
            // BaseRequestModel(2, 20).
            return getCustomLiveEvents(type.customData, BaseRequestModel(page, size))

        } else if (type is CustomSourceType.CustomEventsType) {
            // Custom events use the status carried by the type instead of LIVE_SOON.
            return netSource.api.getLiveEvents(
                page, size, false, BaseSortByValues.START_TIME.value, BaseSortOrderValues.ASC.value,
                com.tordanor.android.base_core.domain.global_search.SearchData(null, false),
                false, type.status
            ) as DataResult<Content<LiveEvent>>

        }

        return netSource.api.getLiveEvents(page, size, isFiltered, sortBy, sortOrder, data, isFullData, status) as DataResult<Content<LiveEvent>>

    }

    /**
     * Always requests page 0. Unlike getLiveEvents, it has no branch for SingleItemType or
     * CustomSearchType, so those types reach the empty else case.
     */
    override suspend fun getLiveEventsZeroPageContent(size: Int, type: SourceDataType): DataResult<Content<LiveEvent>> {
        val result = when (type) {
            is SourceDataType.LiveEventsPurchasedType -> {
                netSource.api.getLiveEvents(
                    0, size, false, BaseSortByValues.START_TIME.value, BaseSortOrderValues.ASC.value,
                    com.tordanor.android.base_core.domain.global_search.SearchData(null, false),
                    true, LiveEventStatus.LIVE_SOON,
                )
            }
            is CustomSourceType.CustomDataType -> {
                getCustomLiveEvents(type.customData, BaseRequestModel(0, size))
            }

            is CustomSourceType.CustomEventsType -> {
                netSource.api.getLiveEvents(
                    0, size, false, BaseSortByValues.START_TIME.value, BaseSortOrderValues.ASC.value,
                    com.tordanor.android.base_core.domain.global_search.SearchData(null, false),
                    false, type.status
                )
            }

            else -> {
                // Unmatched types yield success with an empty list rather than a failure.
                DataResult.Companion.success(Content<LiveEvent>(null, null, true, null, true, emptyList()))
            }
        }
        // The result is widened for validateSeeAllItem, and the returned value is cast back
        // without a check.
        return validateSeeAllItem(result as DataResult<Content<out BaseNameEntity?>>, type, true) as DataResult<Content<LiveEvent>>
    }

    override suspend fun getSingleLiveEvent(id: Int): LiveEvent? {
        // Only the payload is returned, so a failed request and a missing event both give null.
        return netSource.api.getSingleLiveEventById(id).data
    }

    override suspend fun updateSingleLiveEvent(event: LiveEvent): DataResult<LiveEvent> {
        val result = netSource.api.getSingleLiveEventById(event.id)
        // Mutates the caller's event in place, and clears purchaseInfo to null when the fetch
        // returns no data.
        event.purchaseInfo = result.data?.purchaseInfo
        // Returns the same event object with the fetch's status, so a failure status can come with
        // an unchanged event.
        return DataResult<LiveEvent>(result.requestStatus, event)
    }

    suspend fun getCustomLiveEvents(customData: CustomData, baseRequest: BaseRequestModel): DataResult<Content<LiveEvent>> {
        return netSource.api.getCustomLiveEvents(data = customData, model = baseRequest)
    }

}
