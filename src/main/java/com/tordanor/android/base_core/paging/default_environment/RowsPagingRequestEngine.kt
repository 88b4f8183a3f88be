package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingWrapper
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Request engine of a rows source: each page comes from request (a formRowsRequest function), given
 * the page's previous result and the row types grouped by page.
 */
open class RowsPagingRequestEngine(
    requestOptions: RowRequestOptions,
    private val request: suspend (Int, Int, PagingWrapper<RowWrapper>?, Map<Int, List<SourceDataType>>) -> PagingWrapper<RowWrapper>,
    additionalKeys: Map<String, String>,
    private val initParsedList: Map<Int, List<Any>>,
    requestDispatcher: CoroutineDispatcher,
) : PagingRequestEngine<RowWrapper>(requestOptions, additionalKeys, requestDispatcher) {

    override val sourceDataType: SourceDataType? = null

    override val specialId: Int? = null

    @Suppress("UNCHECKED_CAST")
    override suspend fun invokeRequest(
        loadingPage: Int,
        pageSize: Int,
        listOfDeletedIds: List<Int>,
        oldResponse: PagingWrapper<RowWrapper>?,
    ): PagingWrapper<RowWrapper> =
        request(loadingPage, pageSize, oldResponse, initParsedList as Map<Int, List<SourceDataType>>)
}
