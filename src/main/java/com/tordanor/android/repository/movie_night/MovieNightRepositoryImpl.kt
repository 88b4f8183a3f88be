/*
 * Passes row and search requests to ApiGet and adds a per-typeId cache to getContent. getContent
 * answers without the network for a single item or a type without custom data. Otherwise it
 * returns a cached row unless forceUpdate is set, and it stores only successful fetches.
 */
package com.tordanor.android.repository.movie_night

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightRepository
import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * Movie night rows and search from the backend. A row loaded through getContent is kept by its
 * typeId until clearCache or a forced update.
 */
class MovieNightRepositoryImpl(private val api: ApiGet) : MovieNightRepository {

    /**
     * Failed results are never stored here, so the next call for that typeId tries the network
     * again.
     */
    private val rowsCache = HashMap<Int, DataResult<Content<MovieNightItem>>>()

    override suspend fun getMovieNightRow(customData: CustomData, index: Int): DataResult<Content<MovieNightItem>> =
        api.getMovieNightRow(customData, index)

    override suspend fun searchMovieNightItems(categoryId: Int, query: String): DataResult<Content<MovieNightItem>> {
        val result = api.searchMovieNightItems(categoryId, query)
        return DataResult(result.requestStatus, result.data)
    }

    override suspend fun getContent(type: SourceDataType, page: Int, pageSize: Int, forceUpdate: Boolean): DataResult<Content<MovieNightItem>> {
        if (type is CustomSourceType.SingleItemType) {
            // The item is wrapped in a one-element Content; an item that is not a MovieNightItem
            // gives an empty list with the same counts.
            return DataResult.success(Content(0, 1, true, 1, true, listOfNotNull(type.item as? MovieNightItem), 1, 1))
        }
        val customData = (type as? CustomSourceType)?.customData
            ?: return DataResult.success(Content(0, 0, true, 0, true, emptyList()))
        // The cache key is typeId alone, so calls with a different page or pageSize get the same
        // stored row.
        if (!forceUpdate) rowsCache[type.typeId]?.let { return it }
        val result = getMovieNightRow(customData, pageSize)
        if (result.requestStatus == RequestStatus.SUCCESS) rowsCache[type.typeId] = result
        return result
    }

    override suspend fun clearCache() {
        rowsCache.clear()
    }
}
