package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.paging.PagingWrapper

/**
 * Pages are served from an already loaded map rather than fetched.
 */
class TvShowUseCaseDataRequestLambda() :
    suspend (Int, Int, Map<Int, List<TvShowEpisode>?>, PagingWrapper) -> DataResult<Content<TvShowEpisode>> {
    override suspend fun invoke(
        page: Int, ignored: Int, pages: Map<Int, List<TvShowEpisode>?>, pagingWrapper: PagingWrapper,
    ): DataResult<Content<TvShowEpisode>> {
        // This is null both when the page is absent and when it is stored as null.
        val data = pages[page]
        // First and last follow the map's key iteration order, not page numbers. A missing page
        // also counts as last, and totalPages includes null entries. An empty map yields a last,
        // non-first page with no data.
        return DataResult.Companion.success(
            Content(
                page = page,
                content = data,
                isLastPage = if (pages.keys.lastOrNull() == page) {
                    true
                } else {
                    data == null
                },
                totalPages = pages.size,
                isFirstPage = if (pages.keys.firstOrNull() == page) {
                    true
                } else {
                    false
                },
            )
        )
    }
}
