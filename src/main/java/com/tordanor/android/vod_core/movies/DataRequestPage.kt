/*
 * Builds one page of content from an in-memory map of page numbers to item lists, without any
 * repository call.
 */
package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType

class DataRequestPage(
    private val page: Int,
    private val pages: Map<Int, List<SourceDataType>>
) {

    fun invokeSuspend(): DataResult<Content<SourceDataType>> {
        val result = pages[page]
        // For example, with keys 0, 1 and 2 in the map's iteration order, page 5 gives null
        // content, last true and first false.
        val isAllContentLoaded: Boolean = (pages.keys.lastOrNull() != null && page == pages.keys.lastOrNull()) || result == null
        val isFirstPage: Boolean = pages.keys.firstOrNull() != null && page == pages.keys.firstOrNull()

        return DataResult.success(
            Content(
                number = page,
                last = isAllContentLoaded,
                content = result,
                totalPages = pages.size,
                first = isFirstPage
            )
        )
    }
}
