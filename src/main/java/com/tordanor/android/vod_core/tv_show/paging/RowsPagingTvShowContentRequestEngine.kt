/*
 * Wraps a caller-supplied suspend request as the rows paging engine for one TV show. The
 * superclass gets a formRowsRequest built from lambdas that ignore their arguments and return
 * empty successful content. invokeRequest passes each page load to the supplied request, with this
 * engine's fixed single-item type.
 */
package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getEmptyContent
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The constructor's type is sent with every request, whatever type the superclass works with.
 */
class RowsPagingTvShowContentRequestEngine(
    options: RowRequestOptions,
    val request: suspend (type: SourceDataType, page: Int, pageSize: Int, listener: PagingWrapper<RowWrapper>?) -> PagingWrapper<RowWrapper>,
    additionalKeys: Map<String, String>,
    val show: TvShow,
    val type: CustomSourceType.SingleItemType,
    coroutineDispatcher: CoroutineDispatcher
) : RowsPagingRequestEngine(
    options,
    formRowsRequest({ _, _, _, _ -> DataResult.success(getEmptyContent()) }, { _, _ -> RowsContentData(DataResult.success(getEmptyContent()), false) }, coroutineDispatcher),
    additionalKeys, emptyMap(), coroutineDispatcher
) {

    // The shown show's id is the only special id this engine reports.
    override val specialId: Int?
        get() = show.id

    // This is DefaultType for every show.
    override val sourceDataType: SourceDataType
        get() = SourceDataType.DefaultType

    // The keys list is not passed on; only page, pageSize and listener reach the request.
    override suspend fun invokeRequest(page: Int, pageSize: Int, keys: List<Int>, listener: PagingWrapper<RowWrapper>?): PagingWrapper<RowWrapper> {
        // The request's PagingWrapper is returned as the call's result.
        return request.invoke(type, page, pageSize, listener)
    }
}
