/*
 * Builds suspend request lambdas that turn one page of row types into one page of rows.
 * formRowsRequest fetches a page of source types and, for each type at once, either reuses a row
 * from the previous paging result or loads its items through contentProvider; a failed row falls
 * back to the old or an empty row. formDynamicRowsRequest fetches types for a given row type and
 * builds each row around a PagingSource that is initialized (awaitPagingSourceInit) and registered
 * with the shared PagingEngine. Both run on the given dispatcher, collect rows under a Mutex and
 * sort them back into type order; an ERROR status becomes an ErrorPagingWrapper with page 0 and
 * isEnd true.
 */
package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowContent
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingInitListener
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Returns a lambda instead of running the request, and each call of it has its own Mutex and row
 * list. The lambda takes (page, size, paging, filters) but forwards them to provideTypesData as
 * (page, size, filters, paging).
 */
fun formRowsRequest(
    provideTypesData: suspend (
        currentPage: Int,
        pageSize: Int,
        filterItems: Map<Int, List<SourceDataType>>,
        paging: PagingWrapper<RowWrapper>?,
    ) -> DataResult<Content<SourceDataType>>,
    contentProvider: suspend (
        sourceType: SourceDataType,
        pageSize: Int,
    ) -> RowsContentData,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
): suspend (
    currentPage: Int,
    pageSize: Int,
    paging: PagingWrapper<RowWrapper>?,
    filterItems: Map<Int, List<SourceDataType>>,
) -> PagingWrapper<RowWrapper> {
    return { currentPage: Int,
             pageSize: Int,
             paging: PagingWrapper<RowWrapper>?,
             filterItems: Map<Int, List<SourceDataType>>,
        ->
        val mutex: Mutex = Mutex()

        // The async row builders are children of this withContext scope, so it returns only after
        // every row has finished and all of them run on coroutineDispatcher.
        withContext(coroutineDispatcher) {
            // Each row is stored with its index because async children finish in any order. For
            // example, if types [A, B, C] finish as C, A, B, the list holds (2,C), (0,A), (1,B),
            // and the sort at the end restores A, B, C.
            val defRows = ArrayList<Pair<Int, RowWrapper>>()
            val rowsTypesResult: DataResult<Content<SourceDataType>> =
                provideTypesData(currentPage, pageSize, filterItems, paging)

            // This result is used only for its status. It is the copied ERROR from
            // provideTypesData, a SUCCESS with null data once all rows are built, or a plain error
            // if building the rows threw.
            val requestStatus = try {
                when (rowsTypesResult.requestStatus) {
                    is RequestStatus.ERROR -> {
                        val requestStatus = rowsTypesResult.requestStatus
                        // Carries the internal error over so the ErrorPagingWrapper below can
                        // report it.
                        DataResult.error<Content<SourceDataType>>(internalErrorResult = requestStatus.internalError)
                    }
                    else -> {
                        // If data or its content is null, no rows are built, but the page still
                        // succeeds with empty content.
                        rowsTypesResult.data?.content?.mapIndexed { index, sourceType ->
                            async {
                                val startTime = System.currentTimeMillis()
                                // A row already loaded on the previous page is reused unless its type is refreshable
                                val restored =
                                    when (sourceType) {
                                        is CustomSourceType.CustomSubCategoryType ->
                                            paging?.content?.lastOrNull { it.id == sourceType.typeId }
                                        else -> paging?.content?.firstOrNull { it.id == sourceType.typeId }
                                    }
                                val row = try {
                                    // A sub-category type matches the last earlier row with its
                                    // id, and other types match the first. A refreshable type is
                                    // reloaded on every call, even when an earlier row exists.
                                    if (restored == null || sourceType.refreshable) {
                                        // The item count asked of contentProvider is the fixed
                                        // MAX_ITEMS_IN_HOME_PAGE_ROW. This request's pageSize only
                                        // sizes the list of types.
                                        val rowsData: RowsContentData = contentProvider.invoke(
                                            sourceType,
                                            ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
                                        )
                                        // sortOrder is the index in the type list, the same as the
                                        // pair key in defRows. A null item list from the provider
                                        // gives an empty row rather than a failure.
                                        RowWrapper(
                                            items = rowsData.content.data?.content?.toPersistentList()
                                                ?: persistentListOf(),
                                            id = sourceType.typeId,
                                            type = sourceType,
                                            name = sourceType.defaultName,
                                            isCanRefresh = sourceType.refreshable,
                                            isSubCategoryItems = sourceType is CustomSourceType.CustomSubCategoryType,
                                            sortOrder = index,
                                            isParentEmpty = rowsData.isParentEmpty,
                                        )
                                    } else {
                                        restored
                                    }
                                } catch (exc: Exception) {
                                    // On failure the earlier row is kept if there is one.
                                    // Otherwise the row is empty, with the type's id, name and
                                    // refreshable flag, and isSubCategoryItems and isParentEmpty
                                    // are not set here.
                                    restored ?: RowWrapper(
                                        items = persistentListOf(),
                                        id = sourceType.typeId,
                                        type = sourceType,
                                        name = sourceType.defaultName,
                                        isCanRefresh = sourceType.refreshable,
                                        sortOrder = index,
                                    )
                                }
                                // ArrayList is not synchronized and the async bodies may run in
                                // parallel on dispatcher threads, so every append goes through the
                                // mutex.
                                mutex.withLock {
                                    defRows.add(index to row)
                                }
                            }
                        }?.awaitAll()

                        // Data is null because the page's metadata is read from rowsTypesResult
                        // below. This value only signals that building finished.
                        DataResult.success<Content<SourceDataType>>(data = null)
                    }
                }
            } catch (exc: Exception) {
                // An exception that escapes the row builders turns the whole page into an error
                // with no internal error attached.
                DataResult.error<Content<SourceDataType>>()
            }

            return@withContext when (requestStatus.requestStatus) {
                is RequestStatus.ERROR -> {
                    // An error page has page 0, isEnd true and no rows, so a paging consumer sees
                    // an empty page at the end.
                    ErrorPagingWrapper(
                        page = 0,
                        isEnd = true,
                        content = emptyList(),
                        internalErrorResult = requestStatus.requestStatus.internalError,
                    )
                }
                RequestStatus.SUCCESS -> {
                    // Page flags and counts come from the page of types, not from the row items,
                    // and missing values become false or 0. Content is sorted by the stored index,
                    // and then the index is dropped.
                    SuccessPagingWrapper(
                        isEnd = rowsTypesResult.data?.last ?: false,
                        isStart = rowsTypesResult.data?.first ?: false,
                        content = defRows.sortedBy { it.first }.map { it.second },
                        page = rowsTypesResult.data?.number ?: 0,
                        totalCount = rowsTypesResult.data?.totalElements ?: 0,
                    )
                }
            }
        }
    }
}

/**
 * Returns a lambda that builds one page of rows for rowType, each row backed by its own
 * PagingSource. Every source it creates is registered with the shared pagingEngine, so that engine
 * collects sources from all calls.
 */
fun formDynamicRowsRequest(
    provideRowsData: suspend (
        rowType: SourceDataType,
        currentPage: Int,
        pageSize: Int,
        paging: PagingWrapper<RowWrapper>?,
    ) -> DataResult<Content<SourceDataType>>,
    pagingSourceProvider: suspend (sourceType: SourceDataType) -> PagingSource<BaseNameEntity>?,
    pagingEngine: PagingEngine<BaseIdEntity>,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
): suspend (
    rowType: SourceDataType,
    currentPage: Int,
    pageSize: Int,
    paging: PagingWrapper<RowWrapper>?,
) -> PagingWrapper<RowWrapper> {

    return { rowType: SourceDataType,
             currentPage: Int,
             pageSize: Int,
             paging: PagingWrapper<RowWrapper>?,
        ->
        val mutex: Mutex = Mutex()

        withContext(coroutineDispatcher) {
            // Rows here carry their own sortOrder, so no index pair is needed, and the sort at the
            // end restores type order.
            val defRows = ArrayList<RowWrapper>()

            val rowsTypesResult: DataResult<Content<SourceDataType>> =
                provideRowsData(rowType, currentPage, pageSize, paging)

            // Nothing around this catches exceptions, so one from provideRowsData or awaitAll
            // reaches the caller. Failures inside a single row are absorbed by createDynamicRow.
            when (rowsTypesResult.requestStatus) {
                is RequestStatus.ERROR -> {
                    val requestStatus = rowsTypesResult.requestStatus
                    ErrorPagingWrapper(
                        page = 0,
                        isEnd = true,
                        content = emptyList(),
                        internalErrorResult = requestStatus.internalError,
                    )
                }
                RequestStatus.SUCCESS -> {
                    // Each async waits for its source to finish initializing, so the page is ready
                    // only when the slowest source is done.
                    rowsTypesResult.data?.content?.mapIndexed { index, sourceType ->
                        async {
                            val row = createDynamicRow(
                                index = index,
                                pagingSourceProvider = pagingSourceProvider,
                                pagingEngine = pagingEngine,
                                sourceType = sourceType,
                            )
                            mutex.withLock {
                                defRows.add(row)
                            }
                        }
                    }?.awaitAll()

                    // Flags, page number and total count come from the page of types, and missing
                    // values become false or 0.
                    SuccessPagingWrapper(
                        isEnd = rowsTypesResult.data?.last ?: false,
                        isStart = rowsTypesResult.data?.first ?: false,
                        content = defRows.sortedBy { it.sortOrder },
                        page = rowsTypesResult.data?.number ?: 0,
                        totalCount = rowsTypesResult.data?.totalElements ?: 0,
                    )
                }
            }
        }
    }
}

/**
 * Lets no Exception escape except cancellation. A null source or any failure gives an empty static row, so one
 * broken row does not fail the page.
 */
private suspend fun createDynamicRow(
    index: Int,
    pagingSourceProvider: suspend (sourceType: SourceDataType) -> PagingSource<BaseNameEntity>?,
    pagingEngine: PagingEngine<BaseIdEntity>,
    sourceType: SourceDataType,
): RowWrapper {
    return try {
        val pagingSource = pagingSourceProvider.invoke(sourceType)
        if (pagingSource != null) {
            // Suspends until the source reports that init has finished. The instance given to the
            // listener, not necessarily the one passed in, is the one registered and stored in the
            // row.
            val localSource = awaitPagingSourceInit(pagingSource)
            // Registration happens only after init, so the engine never gets a source that is
            // still initializing.
            pagingEngine.registerAnySource(localSource)
            RowWrapper(
                pagingSource = localSource,
                id = sourceType.typeId,
                type = sourceType,
                name = sourceType.defaultName,
                isCanRefresh = false,
                isSubCategoryItems = false,
                sortOrder = index,
            )
        } else {
            // With no source the row is an empty static list, the same shape as the failure row
            // below.
            RowWrapper(
                content = RowContent.StaticList(persistentListOf()),
                id = sourceType.typeId,
                type = sourceType,
                name = sourceType.defaultName,
                isCanRefresh = false,
                isSubCategoryItems = false,
                sortOrder = index,
            )
        }
    } catch (ex: CancellationException) {
        // Rethrown so that cancelling the page request cancels this row rather than turning it
        // into an empty row.
        throw ex
    } catch (ex: Exception) {
        RowWrapper(
            content = RowContent.StaticList(persistentListOf()),
            id = sourceType.typeId,
            type = sourceType,
            name = sourceType.defaultName,
            isCanRefresh = false,
            isSubCategoryItems = false,
            sortOrder = index,
        )
    }
}

private suspend fun awaitPagingSourceInit(
    pagingSource: PagingSource<BaseNameEntity>,
): PagingSource<BaseNameEntity> {
    // Turns the listener callback into a suspend call that resumes with the source the callback
    // reports.
    return suspendCancellableCoroutine {
        pagingSource.setInitListener(
            object : PagingInitListener<BaseNameEntity> {
                override fun onInitFinished(pagingSource: PagingSource<BaseNameEntity>) {
                    it.resume(pagingSource, null)
                }
            }
        )

        // doInit runs only after the listener is set, so even a callback fired inside doInit
        // itself resumes the waiting coroutine.
        pagingSource.doInit()
    }
}
