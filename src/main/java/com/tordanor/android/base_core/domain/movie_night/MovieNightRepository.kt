/*
 * Suspend-based contract for loading movie-night items: a row by index, a search within a
 * category, and paged content by source type, each wrapped in a DataResult of Content.
 */
package com.tordanor.android.base_core.domain.movie_night

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType

interface MovieNightRepository {
    suspend fun getMovieNightRow(
        customData: CustomData,
        index: Int,
    ): DataResult<Content<MovieNightItem>>

    suspend fun searchMovieNightItems(
        categoryId: Int,
        query: String,
    ): DataResult<Content<MovieNightItem>>

    /**
     * Callers that omit forceUpdate get false.
     */
    suspend fun getContent(type: SourceDataType, page: Int, pageSize: Int, forceUpdate: Boolean = false): DataResult<Content<MovieNightItem>>

    /**
     * Suspends; clears whatever cache implementations keep.
     */
    suspend fun clearCache()
}
