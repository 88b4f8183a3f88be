/*
 * Builds paging sources for category, search and row requests, and caches them in
 * pagingObjectsStorage under a key made from the request. getDefaultPaging,
 * getDefaultPagingWithBaseItems and getRowPagingDirect first look the key up and hand a cached
 * object to sendObject unless a reload or forced update is asked for. Otherwise they wrap the
 * caller's request lambda in a request engine, choose paging options, build a PagingSourceImpl or
 * RowsPagingSource, store it under the key and then send it. formPagingEngineByDataList instead
 * seeds a new source with a ready list and only stores it, sending nothing.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingParams
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingResult
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.RequestOptions
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

import io.reactivex.Single

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

inline fun <reified T : BaseIdEntity> PagingEngine<T>.getDefaultPaging(
    categoryId: Int,
    q: SearchData,
    scope: CoroutineScope,
    dataType: SourceDataType,
    requestType: PagingRequestType,
    noinline request: (
        requestOptions: RequestOptions,
        pagingParams: PagingParams,
        list: List<T>,
        additionalValues: Map<String, String>,
        preloadImages: Boolean,
        parentItemId: Int?
    ) -> Single<PagingResult<out T>>,
    reloadLastPaging: Boolean,
    archiveType: Int? = null,
    additionalListMapper: ((BaseIdEntity) -> Unit)? = null,
    contentType: Class<*>? = null,
    additionalKeys: Map<String, String> = emptyMap(),
    defaultPageSize: Int? = null,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    // A null search string counts as empty, so a null query and an empty query share one cache
    // entry.
    val pagingKey = formDefaultPagingKey(categoryId.toString(), requestType.toString(), q.searchString ?: "", dataType)
    val oldPagingObject = pagingObjectsStorage[pagingKey]
    // With reloadLastPaging true, the cached source is ignored and the new one built below
    // replaces it under the same key.
    if (oldPagingObject != null && !reloadLastPaging) {
        sendObject(oldPagingObject, scope)
        return
    }
    removeNotValidPaging(dataType)
    val requestOptions = DefaultRequestOptions(threads, categoryId, q, dataType, requestType, pagingKey)
    val engineRequest = DefaultPagingRequestEngine(requestOptions, request, additionalKeys, coroutineDispatcher)
    // Only a global search with non-empty text gets a page size of 10000; a global search whose
    // text is null or empty keeps the engine's options.
    val pagingOptions = if (q.isGlobalSearch && !q.searchString.isNullOrEmpty()) {
        DefaultPagingOptions(10000)
    } else {
        // Inside its own initializer the local name is not yet in scope, so this resolves to the
        // engine's pagingOptions property.
        pagingOptions
    }
    // When dispatcherProvider is null, the source runs on Dispatchers.Main.
    val newSourceObject = PagingSourceImpl(
        dataOwnerRequestEngine = engineRequest,
        contentType = contentType ?: T::class.java,
        pagingOptions = pagingOptions,
        additionalListMapper = additionalListMapper,
        archiveType = archiveType,
        defaultPageSize = defaultPageSize,
        coroutineContext = dispatcherProvider?.main ?: Dispatchers.Main
    )

    // The source is stored before it is sent, so a later call with the same key and no reload
    // finds this instance.
    pagingObjectsStorage[pagingKey] = newSourceObject
    sendObject(newSourceObject, scope)
}

inline fun <reified T : BaseIdEntity> PagingEngine<T>.getDefaultPagingWithBaseItems(
    category: BaseCategory,
    q: SearchData,
    scope: CoroutineScope,
    dataType: SourceDataType,
    requestType: PagingRequestType,
    noinline request: (
        baseCategory: BaseCategory,
        requestOptions: RequestOptions,
        pagingParams: PagingParams,
        list: List<T>,
        additionalValues: Map<String, String>,
        preloadImages: Boolean,
        currentRequestIndex: Int,
        overallRequestSize: Int,
        parentItemId: Int?
    ) -> Single<PagingResult<out T>>,
    reloadLastPaging: Boolean,
    archiveType: Int? = null,
    additionalListMapper: ((BaseIdEntity) -> Unit)? = null,
    contentType: Class<*>? = null,
    initContentItemList: List<T>?,
    partitionCategoryRequestSize: Int,
    additionalKeys: Map<String, String> = emptyMap(),
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    val pagingKey = formDefaultPagingKey(category.id.toString(), requestType.toString(), q.searchString ?: "", dataType)
    val oldPagingObject = pagingObjectsStorage[pagingKey]
    // Initial items split into request-sized parts, keyed by part index
    val initList = initContentItemList?.chunked(partitionCategoryRequestSize)
        ?.mapIndexed { index, any -> Pair(index, any) }?.toMap()
    if (oldPagingObject != null && !reloadLastPaging) {
        sendObject(oldPagingObject, scope)
        return
    }
    removeNotValidPaging(dataType)
    val requestOptions =
        DefaultRequestOptionsWithCategory(threads, category, q, dataType, requestType, pagingKey)
    // The engine receives the parts, the part count (3 in the example) and the item count (25),
    // with zero for both when there are no initial items.
    val engineRequest = DefaultPagingRequestEngineWithCategory(
        requestOptions,
        request,
        initList,
        initList?.size ?: 0,
        initContentItemList?.size ?: 0,
        coroutineDispatcher
    )
    // Checks run in order: a custom search type gets size 10000 with placeholders, even when
    // initial items exist. Non-empty initial items keep the engine's options. Anything else keeps
    // the engine's page size but turns placeholders off.
    val pagingOptions = if (dataType is CustomSourceType.CustomSearchType) {
        DefaultPagingOptions(10000, enablePlaceholders = true)
    } else if (!initContentItemList.isNullOrEmpty()) {
        pagingOptions
    } else {
        DefaultPagingOptions(pagingOptions.pageSize, enablePlaceholders = false)
    }
    val newSourceObject = PagingSourceImpl(
        dataOwnerRequestEngine = engineRequest,
        contentType = contentType ?: T::class.java,
        pagingOptions = pagingOptions,
        archiveType = archiveType,
        additionalListMapper = additionalListMapper,
        initContentItemList = initContentItemList,
        coroutineContext = dispatcherProvider?.main ?: Dispatchers.Main
    )

    pagingObjectsStorage[pagingKey] = newSourceObject
    sendObject(newSourceObject, scope)
}

inline fun <reified T : BaseIdEntity> PagingEngine<T>.formPagingEngineByDataList(
    categoryId: Int,
    q: SearchData,
    dataType: SourceDataType,
    requestType: PagingRequestType,
    noinline request: (
        options: RequestOptions,
        pagingParams: PagingParams,
        pagedList: List<T>,
        additionalData: Map<String, String>,
        preloadImages: Boolean,
        parentItemId: Int?
    ) -> Single<PagingResult<out T>>,
    archiveType: Int? = null,
    additionalListMapper: ((BaseIdEntity) -> Unit)? = null,
    dataList: List<T>,
    coroutineDispatcher: CoroutineDispatcher
) {
    // The key is plain string concatenation using q's own toString, not formDefaultPagingKey. No
    // cached object is looked up; an existing entry under this key is simply overwritten.
    val pagingKey = "" + categoryId + requestType + q + dataType
    removeNotValidPaging(dataType)
    val requestOptions = DefaultRequestOptions(threads, categoryId, q, dataType, requestType, pagingKey)

    val engineRequest =
        DefaultPagingRequestEngine(
            requestOptions = requestOptions,
            request = request,
            additionalKeys = emptyMap(),
            requestDispatcher = coroutineDispatcher
        )

    val newSourceObject = PagingSourceImpl(
        dataOwnerRequestEngine = engineRequest,
        contentType = T::class.java,
        pagingOptions = pagingOptions,
        additionalListMapper = additionalListMapper,
        archiveType = archiveType,
        coroutineContext = dispatcherProvider?.main ?: Dispatchers.Main
    )
    // The source is filled from dataList before it is stored, so anyone who later reads this key
    // gets the preloaded data.
    newSourceObject.initByDataList(dataList)

    // Unlike the other builders, nothing is sent here; the source is only reachable through
    // pagingObjectsStorage.
    pagingObjectsStorage[pagingKey] = newSourceObject
}

fun <T : BaseIdEntity> PagingEngine<T>.getRowPagingDirect(
    requestType: PagingRequestType,
    request: (
        options: RequestOptions,
        pagingParams: PagingParams,
        pagedList: List<T>,
        additionalData: Map<String, String>,
        preloadImages: Boolean
    ) -> Single<PagingResult<out T>>,
    defaultPageSize: Int?,
    contentType: Class<*>,
    additionalKeys: Map<String, String> = emptyMap(),
    ignoreDiffItemId: Boolean,
    scope: CoroutineScope,
    types: List<SourceDataType> = emptyList(),
    forceContentUpdate: Boolean = false,
    requestPageSize: Int = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL,
    reloadLastPaging: Boolean,
    type: SourceDataType,
    specialConvertingErrorHandler: ((InternalErrorResult) -> Unit)? = null,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    // When reloadLastPaging is true, the type is replaced by DefaultType, so every reload call
    // shares one key whatever type is passed.
    val pagingKey = formRowsPagingKeyValue(
        reloadLastPaging,
        if (reloadLastPaging) SourceDataType.DefaultType else type
    )

    val oldPagingObject = pagingObjectsStorage[pagingKey]
    // Only forceContentUpdate bypasses the cache here; reloadLastPaging changes the key but does
    // not by itself force a rebuild.
    if (!forceContentUpdate && oldPagingObject != null) {
        // A reused source is still sent with fresh InitPagingParams carrying defaultPageSize and
        // the current time in milliseconds.
        sendObject(oldPagingObject, scope, InitPagingParams(defaultPageSize, System.currentTimeMillis()))
        return
    }

    // Row types split into pages of requestPageSize, keyed by page index
    val initList: Map<Int, Any> = types.chunked(requestPageSize).mapIndexed { index, any -> Pair(index, any) }.toMap()
    // For example, 45 row types with requestPageSize 20 become pages 0, 1 and 2 of 20, 20 and 5
    // types. An empty types list gives an empty map.
    val engineRequest = RowsPagingRequestEngine(
        requestOptions = RowRequestOptions(threads, requestType, pagingKey),
        request = request,
        additionalKeys = additionalKeys,
        initParsedList = initList,
        requestDispatcher = coroutineDispatcher
    )

    // requestPageSize sets both the type chunking above and this source's page size, with
    // placeholders off. ignoreDiffItemId is passed on as acceptSameItemId.
    val newSourceObject = RowsPagingSource(
        rowDataOwnerRequestEngine = engineRequest,
        pagingOptions = DefaultPagingOptions(requestPageSize, enablePlaceholders = false),
        contentType = contentType,
        defaultPageSize = defaultPageSize,
        acceptSameItemId = ignoreDiffItemId,
        specialConvertingErrorHandler = specialConvertingErrorHandler
    )

    // As in the other builders, the source is stored before it is sent, replacing any entry
    // already under this key.
    pagingObjectsStorage[pagingKey] = newSourceObject

    sendObject(newSourceObject, scope, InitPagingParams(defaultPageSize, System.currentTimeMillis()))
}
