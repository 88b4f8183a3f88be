/*
 * Supplies a paging source for one row of bundle items, reusing a cached source or building a new
 * one. A new source is built as options, then a request engine that calls the caller's request
 * lambda, then a PagingSourceImpl over that engine. It is stored in pagingObjectsStorage under its
 * key, and sendObject hands the new or cached source to the scope.
 */
package com.tordanor.android.base_core.domain.bundles.paging

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun PagingEngine<BundleItem>.getBundleItemTypePaging(
    specialChannelId: Int?,
    scope: CoroutineScope,
    dataType: SourceDataType,
    sortBy: BaseSortByValues,
    sortOrder: BaseSortOrderValues,
    maxItems: Int = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
    request: (suspend (requestModel: BaseRequestModel, sourceType: SourceDataType) -> PagingWrapper<BundleItem>),
    refresh: Boolean,
    callback: ((BaseIdEntity) -> Unit)? = null,
    threads: Int? = null
) {
    // Storage key identifies the paging source by channel, request type, sorting and data type
    val storageKeys = "" + specialChannelId + PagingRequestType.BundleItem + sortBy.value + sortOrder.value + dataType.typeId

    // Keys are plain concatenated strings, so a null specialChannelId adds the text "null" to the
    // key. A call that repeats channel, sorting and data type therefore finds the same entry.
    val pagingSourceExist = pagingObjectsStorage[storageKeys]
    // A cached source is rebuilt only when refresh is true; otherwise the same instance is sent
    // again.
    if (pagingSourceExist == null || refresh) {
        // This runs before the new source is stored, so clearing entries by data type cannot drop
        // the entry written below.
        removeNotValidPaging(dataType)
        // identityKey repeats the storage key, so the options carry the same identity the cache
        // uses.
        val requestOptions = PagingBundleRequestOptions(
            specialChannelId = specialChannelId, sortBy = sortBy, sortOrder = sortOrder,
            threads = this.threads,
            pagingRequestType = PagingRequestType.BundleItem,
            sourceDataType = dataType, identityKey = storageKeys
        )
        // Without a dispatcher provider, requests run on Dispatchers.IO and the source uses
        // Dispatchers.Main.
        val requestEngine = PagingBundleRequestEngine(
            requestOptions = requestOptions, request = request,
            coroutineDispatcher = dispatcherProvider?.io ?: Dispatchers.IO
        )
        // maxItems becomes the page size, so with maxItems 20 each request asks for 20 items.
        val options = DefaultPagingOptions(pageSize = maxItems)
        val pagingSource = PagingSourceImpl<BundleItem>(
            requestEngine = requestEngine, pagingOptions = options, dataClass = BundleItem::class.java,
            restoreSelectedItem = callback,
            mainDispatcher = dispatcherProvider?.main ?: Dispatchers.Main
        )
        // The source is stored before it is sent, so a later call with the same key and refresh
        // false reuses this instance.
        pagingObjectsStorage[storageKeys] = pagingSource
        sendObject(pagingSource, scope)
    } else {
        sendObject(pagingSourceExist, scope)
    }
}
