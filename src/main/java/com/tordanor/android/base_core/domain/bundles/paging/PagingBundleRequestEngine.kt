/*
 * Turns page requests from the generic paging engine into calls to a caller-supplied suspend
 * lambda for bundle items. Each call builds a request model from the page, page size and the fixed
 * sort options, and passes it to the lambda with the source data type. The lambda's wrapper is
 * returned unchanged.
 */
package com.tordanor.android.base_core.domain.bundles.paging

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingWrapper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class PagingBundleRequestEngine(
    private val requestOptions: PagingBundleRequestOptions,
    var request: (suspend (requestModel: BaseRequestModel, sourceType: SourceDataType) -> PagingWrapper<BundleItem>),
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PagingRequestEngine<BundleItem>(requestOptions, coroutineDispatcher = coroutineDispatcher) {

    override suspend fun invokeRequest(
        page: Int,
        pageSize: Int,
        idsForSkip: List<Int>,
        suggestPagingWrapper: PagingWrapper<BundleItem>?,
    ): PagingWrapper<BundleItem> {
        // request is a var, so replacing it changes what every later page of this engine calls.
        return request.invoke(formRequestModel(page, pageSize), requestOptions.sourceDataType)
    }

    override val sourceDataType: SourceDataType get() = requestOptions.sourceDataType

    /**
     * specialId is the data type's typeId, not the channel id held in the options.
     */
    override val specialId: Int? get() = requestOptions.sourceDataType.typeId

    private fun formRequestModel(page: Int, pageSize: Int): BaseRequestModel {
        // Only CustomBundleType sends specialChannelId with the request. Every other data type
        // gets a BaseRequestModel, and the channel id is left out.
        if (requestOptions.sourceDataType is CustomSourceType.CustomBundleType) {
            return ChannelsBundleRequestModel(
                page,
                pageSize,
                requestOptions.sortBy.value,
                requestOptions.sortOrder.value,
                requestOptions.specialChannelId
            )
        }
        return BaseRequestModel(page, pageSize, requestOptions.sortBy.value, requestOptions.sortOrder.value)
    }
}
