/*
 * Category-screen engine that sends the whole category object, optional stub items for the
 * requested page and fixed totals to a caller-supplied suspend request. The base engine gets only
 * the options and the dispatcher, which defaults to Dispatchers.IO.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * stubItemsByPages is keyed by page number. A null map or a missing page gives null for the
 * request's List<T>? argument.
 */
class DefaultPagingRequestEngineWithCategory<T>(private val options: DefaultRequestOptionsWithCategory,
                                                private val request: suspend (Int, Int, BaseCategory, SearchData, SourceDataType, List<T>?, Int,  Int) -> PagingWrapper<T>,
                                                private val stubItemsByPages: Map<Int, List<T>>?,
                                                private val totalPages: Int,
                                                private val totalElements: Int,
                                                coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) : PagingRequestEngine<T>(options, coroutineDispatcher = coroutineDispatcher) {

    override val specialId: Int?
        get() = options.dataType.typeId

    override val sourceDataType: SourceDataType
        get() = options.dataType

    /**
     * totalElements goes before totalPages in the last two Int slots. Both are Int, so swapping
     * them would still compile.
     */
    override suspend fun invokeRequest(page: Int, pageSize: Int, ids: List<Int>, wrapper: PagingWrapper<T>?): PagingWrapper<T> = request.invoke(page, pageSize, options.category, options.q, options.dataType, stubItemsByPages?.get(page), totalElements, totalPages)

}
