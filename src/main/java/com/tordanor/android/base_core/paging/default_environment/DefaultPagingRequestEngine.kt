/*
 * Wraps a caller-supplied suspend request in the PagingRequestEngine contract. Category id, search
 * data and data type are taken from fixed options, so only the page and page size change from one
 * load to the next.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingWrapper
import kotlinx.coroutines.CoroutineDispatcher

class DefaultPagingRequestEngine<T>(private val options: DefaultRequestOptions,
                                    private val request: suspend (Int, Int, Int, SearchData, SourceDataType) -> PagingWrapper<T>,
                                    additionalKeys: MutableMap<String, String>,
                                    coroutineDispatcher: CoroutineDispatcher) : PagingRequestEngine<T>(options, additionalKeys, coroutineDispatcher) {


    /**
     * specialId and sourceDataType both come from options.dataType, so they always agree.
     */
    override val specialId: Int?
        get() = options.dataType.typeId

    override val sourceDataType: SourceDataType
        get() = options.dataType

    /**
     * The arguments are passed by position as page, pageSize, categoryId, q and dataType. The
     * first three are all Int, so the compiler would not catch a reordering.
     */
    override suspend fun invokeRequest(page: Int, pageSize: Int, ids: List<Int>, wrapper: PagingWrapper<T>?): PagingWrapper<T> = request.invoke(page, pageSize, options.categoryId, options.q, options.dataType)

}
