/*
 * Serves one page of row types from a precomputed map keyed by page number and wraps it as a
 * successful DataResult. The second Int and pagingWrapper are not read.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingWrapper

class TvShowUseCaseDataRequestLambda() :
    suspend (Int, Int, Map<Int, List<SourceDataType>>, PagingWrapper<RowWrapper>?) -> DataResult<Content<SourceDataType>> {
    override suspend fun invoke(
        page: Int, ignored: Int, pages: Map<Int, List<SourceDataType>>, pagingWrapper: PagingWrapper<RowWrapper>?,
    ): DataResult<Content<SourceDataType>> {
        val data = pages[page]
        return DataResult.Companion.success(
            Content(
                number = page,
                content = data,
                last = if (pages.keys.lastOrNull() == page) {
                    true
                } else {
                    data == null
                },
                totalPages = pages.size,
                first = if (pages.keys.firstOrNull() == page) {
                    true
                } else {
                    false
                },
            )
        )
    }
}
