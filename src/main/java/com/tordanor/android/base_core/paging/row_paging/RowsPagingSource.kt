/*
 * Keeps a row list built from numbered pages that a request engine loads, and publishes it through
 * dataProvider as a state flow of content plus a loading flag. doInit clears the working set and
 * asks for page 0. Each reply goes to requestEventListener, which under a mutex either runs the
 * init path or adds the page as a normal one. The init path repeats until submitPage accepts the
 * content and any purpose row is found. Scroll callbacks from dataProvider then ask for the page
 * before the lowest or after the highest working page, and cached pages are reused unless
 * validatePage finds them older than lastAccessTime.
 */
package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.getPageByPosition
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingDirection
import com.tordanor.android.base_core.paging.PagingEventListener
import com.tordanor.android.base_core.paging.PagingInitListener
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.RequestParams
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.base_core.utils.PlatformUtilsProvider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * When purposeId is set, initialisation keeps requesting forward pages until a row with that id or
 * the last page arrives; isRefreshLogicEnable lets refreshable rows mark a cached page as stale.
 */
class RowsPagingSource(
    private val requestEngine: RowsPagingRequestEngine,
    val pagingOptions: PagingOptions,
    private val dataClass: Class<*>,
    private var purposeId: Int? = null,
    private val isRefreshLogicEnable: Boolean,
    private val onErrorAction: ((InternalErrorResult) -> Unit)?,
) : PagingSource<RowWrapper> {

    private val TAG = "Paging"

    private var pagingInitListener: PagingInitListener<RowWrapper>? = null

    /**
     * Mirrors the engine's loading state from onChangeLoadingState; submitPage copies it into the
     * loading flow after publishing, so the flag stays true while the engine is still working.
     */
    private var isRequestEngineIsBusy: Boolean = false

    /**
     * False from doInit until submitPage first accepts content during init, or until page 0 fails;
     * it decides whether a successful reply goes through applyInitPages or applyNormalPage.
     */
    private var isInitComplete: Boolean = false

    private var isReinitInProcess: Boolean = false

    private var isError: Boolean = false

    /**
     * Serialises successful replies, so two pages cannot rebuild pagesInWorkingList and the
     * published list at the same time.
     */
    private val singleMutex: Mutex = Mutex()

    private val _data = MutableStateFlow(RowsContent(emptyList(), false))
    private val data: StateFlow<RowsContent> = _data

    /**
     * Starts as true, so both scroll callbacks do nothing until the first content is published.
     */
    private val _isLoadingState = MutableStateFlow(true)
    private val isLoading: StateFlow<Boolean> = _isLoadingState

    /**
     * Page numbers merged into the published list; its min and max choose the previous and next
     * page to request, and the callers read them only when the published list is non-empty.
     */
    private val pagesInWorkingList: LinkedHashSet<Int> = LinkedHashSet<Int>()

    private var prevPosition: Int = 0

    /**
     * Passes the method to DataProvider as a function value.
     */
    private val loadPageIfNeed: (Int) -> (Unit) = {
        loadPageIfNeed(it)
    }

    /**
     * Returns true only when a load was started: at the last row it asks for the page after the
     * highest working page, at row 0 for the one before the lowest. Example: working pages {1,2}
     * with lastPage unknown; position lastIndex requests page 3, and position 0 requests page 0.
     */
    private val tryLoadNewPage: (Int) -> (Boolean) = {
        SPlog.d(TAG, "check load for position $it")
        val tryReInvoke = if (!isEmpty() && !isLoading.value) {
            val lastIndex = data.value.content.lastIndex
            val page = getPageByPosition(it, pagingOptions.pageSize)
            SPlog.d(TAG, "check load for position $it with page $page $lastIndex")
            if (lastIndex == it) {
                val nextPage = pagesInWorkingList.max()!! + 1
                SPlog.d(TAG, "do next paging $nextPage for position $it for page $page lastPageInTotal $lastPage")
                if (nextPage <= (lastPage ?: 0) || lastPage == null) {
                    SPlog.d(TAG, "do next $nextPage")
                    checkAndLoadPageIfNeed(nextPage, getPagingDirection(it))
                    true
                } else {
                    false
                }
            } else if (it == 0) {
                val nextPage = pagesInWorkingList.min()!! - 1
                SPlog.d(TAG, "do prev paging $nextPage for position $it for page $page")
                if (nextPage >= 0) {
                    checkAndLoadPageIfNeed(nextPage, getPagingDirection(it))
                    true
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
        tryReInvoke
    }

    /**
     * Each call returns a new flow holding an empty list; rows reach observers through
     * dataProvider instead.
     */
    override fun linkListFlow(): StateFlow<List<RowWrapper>> = MutableStateFlow(ArrayList())

    override fun linkPageFlow(): StateFlow<*> = MutableStateFlow(ArrayList<RowWrapper>())

    val dataProvider = DataProvider(
        data,
        isLoading,
        loadPageIfNeed,
        tryLoadNewPage,
    )

    private var lastPage: Int? = null

    /**
     * Cache of every page received, error pages included, keyed by page number. doInit does not
     * clear it, so after re-initialising, validatePage can reuse these pages.
     */
    private val pagesData: FastMap<Int, PagingWrapper<RowWrapper>> = PlatformUtilsProvider.createFastMap()

    /**
     * Passed to the engine with each load request; nothing in this class adds ids to it.
     */
    private val listOfDeletedIds: MutableList<Int> = ArrayList()

    /**
     * Staleness cut-off: validatePage may request a cached page again if it was loaded before this
     * time.
     */
    private var lastAccessTime: Long = System.currentTimeMillis()

    private val requestEventListener = object : PagingRequestEngine.RequestEventListener<RowWrapper> {
        override suspend fun onRequestSuccess(pagingWrapper: SuccessPagingWrapper<RowWrapper>, requestParams: RequestParams<RowWrapper>) {
            singleMutex.withLock {
                SPlog.d(TAG, "loaded ${pagingWrapper.page}")
                if (isInitComplete) {
                    applyNormalPage(pagingWrapper, requestParams)
                } else {
                    applyInitPages(pagingWrapper)
                }
            }
        }

        override suspend fun onRequestFailed(pagingWrapper: ErrorPagingWrapper<RowWrapper>, requestParams: RequestParams<RowWrapper>) {
            SPlog.d(TAG, "error load page ${requestParams.loadingPage}")
            // The error is reported first, falling back to UNKNOWN when the wrapper carries none.
            onErrorAction?.invoke(pagingWrapper.internalErrorResult ?: InternalErrorResult.UNKNOWN)
            isError = true
            // A failed page 0 during init ends initialisation with an empty list: the engine is
            // stopped, the cache cleared and the listener told that init is finished. Other
            // failures are stored and merged like any other page.
            if (requestParams.loadingPage == 0 && !isInitComplete) {
                isInitComplete = true
                isReinitInProcess = false
                _isLoadingState.value = false
                isRequestEngineIsBusy = false
                requestEngine.onStop()
                pagesData.clear()
                _data.value = RowsContent(emptyList(), false)
                pagingInitListener?.onInitFinished(this@RowsPagingSource)
            } else {
                applyNormalPage(pagingWrapper, requestParams)
            }
        }

        override suspend fun onChangeLoadingState(isLoading: Boolean) {
            isRequestEngineIsBusy = isLoading
            _isLoadingState.value = isLoading
        }
    }

    private fun addPageToItemsData(newData: PagingWrapper<RowWrapper>) {
        pagesData[newData.page] = newData
    }

    private fun applyInitPages(newData: PagingWrapper<RowWrapper>) {
        // With no purposeId any page passes; otherwise the page must contain that id or be the
        // last page, so a missing id cannot keep paging past the end.
        val isPagingListContainPurposeObject = if (purposeId == null) {
            true
        } else {
            val searchedObject = newData.content.firstOrNull { it.id == purposeId }
            searchedObject != null || newData.isEnd
        }

        if (newData.isEnd) {
            lastPage = newData.page
        }

        SPlog.d(TAG, "send init ${newData.page} $isPagingListContainPurposeObject ${newData.content.size}")

        addPageToItemsData(newData)
        // submitPage returns false when it has requested the next page instead of publishing; init
        // completes only on true, so later replies keep arriving here.
        if (submitPage(newData.isEnd, newData.page, isPagingListContainPurposeObject)) {
            SPlog.d(TAG, "send init ${newData.page}")
            isInitComplete = true
            pagingInitListener?.onInitFinished(this@RowsPagingSource)
        }
    }

    private fun applyNormalPage(
        newData: PagingWrapper<RowWrapper>,
        requestParams: RequestParams<RowWrapper>,
    ) {
        addPageToItemsData(newData)

        if (newData.isEnd) {
            lastPage = newData.page
        }

        // Normal pages never require the purpose row, so they are published unless the page adds
        // too few visible rows.
        submitPage(newData.isEnd, newData.page, true)
    }

    /**
     * A cached page is validated and reused; a page with no cache entry is requested.
     */
    private fun checkAndLoadPageIfNeed(page: Int, direction: PagingDirection) {
        val pagingWrapper = getDataForPage(page)
        if (pagingWrapper == null) {
            doPaging(page, direction)
        } else {
            validatePage(pagingWrapper, direction)
        }
    }

    private fun doPaging(page: Int, direction: PagingDirection) {
        SPlog.d(TAG, "do paging $page with direction $direction")
        _isLoadingState.value = true
        // Sends the cached wrapper for the page (null if none) together with the page size and the
        // deleted ids.
        requestEngine.doLoad(
            RequestParams(
                page,
                direction,
                pagesData[page],
            ),
            pagingOptions.pageSize,
            listOfDeletedIds,
        )
    }

    private fun getDataForPage(page: Int) = pagesData[page]

    /**
     * Forward when the position is past prevPosition, otherwise Backward.
     */
    private fun getPagingDirection(position: Int): PagingDirection =
        if (position > prevPosition) PagingDirection.Forward else PagingDirection.Backward

    /**
     * Returns true when the list was published or already counts as complete, and false when more
     * data was requested or is still needed.
     */
    private fun submitPage(isLastPage: Boolean, page: Int, isPagingListContainObjectWithPurposeId: Boolean): Boolean {
        val isContainsPage = pagesInWorkingList.contains(page)
        if (!isContainsPage) {
            SPlog.d(TAG, "submit page")
            pagesInWorkingList.add(page)

            // Rebuilds the whole list in ascending page order and drops rows whose items are
            // empty, so the result does not depend on the order in which pages arrived.
            val orderedList = pagesInWorkingList.sorted()
            val newContent: MutableList<RowWrapper> = ArrayList()
            for (pageNumber in orderedList) {
                val currentPage = pagesData[pageNumber]

                if (currentPage != null && currentPage.content.isNotEmpty()) {
                    currentPage.content.forEach { item ->
                        if (item.items.isNotEmpty()) {
                            newContent.add(item)
                        }
                    }
                }
            }

            // && binds tighter than ||, so the next page is requested when this non-final page
            // adds less than a full page over the shown list, or when the purpose row is still
            // missing. Example with pageSize 20: 20 rows shown and 35 new rows gives 15 < 20, so
            // page+1 is fetched and nothing is published yet.
            return if (!isLastPage && newContent.size - pagingOptions.pageSize < data.value.content.size || !isPagingListContainObjectWithPurposeId) {
                checkAndLoadPageIfNeed(page + 1, PagingDirection.Forward)
                false
            } else {
                // True while lastPage is unknown or differs from the last index of the sorted
                // working list; with pages 0..3 working and lastPage 3 it is false.
                val isNotLastPage = lastPage == null || orderedList.lastIndex != lastPage
                this._data.value = RowsContent(newContent, isNotLastPage)
                _isLoadingState.value = isRequestEngineIsBusy

                true
            }
        } else {
            // For a page already merged, a non-final page reports false while fewer than pageSize
            // rows per working page are shown.
            if (!isLastPage) {
                if (data.value.content.size < pagingOptions.pageSize * pagesInWorkingList.size) {
                    return false
                }
            }
        }

        return true
    }

    private fun validatePage(pagingWrapper: PagingWrapper<RowWrapper>, direction: PagingDirection) {
        // A cached page is stale when it has rows, at least one row is refreshable (with refresh
        // logic enabled) or the page is an error result, and it was loaded before lastAccessTime.
        // Stale pages are requested again; others go through the same path as a fresh reply.
        val invalidAll = if (pagingWrapper.content.isNullOrEmpty()) {
            false
        } else {
            pagingWrapper.content.firstOrNull {
                (it.isCanRefresh && isRefreshLogicEnable || pagingWrapper is ErrorPagingWrapper) &&
                    pagingWrapper.loadTime < lastAccessTime
            } != null
        }

        SPlog.d(TAG, "page ${pagingWrapper.page} is valid ${!invalidAll}")
        if (invalidAll) {
            SPlog.d(TAG, "page ${pagingWrapper.page} do invalidate")
            doPaging(pagingWrapper.page, direction)
        } else {
            if (isInitComplete) {
                submitPage(pagingWrapper.isEnd, pagingWrapper.page, true)
            } else {
                applyInitPages(pagingWrapper)
            }
        }
    }

    /**
     * Resets the working list and the published content but keeps pagesData and lastPage, then
     * installs the listener and requests page 0; the replies decide when init finishes.
     */
    override fun doInit(initParams: InitPagingParams?) {
        SPlog.d(TAG, "do clean initial logic")
        purposeId = initParams?.id
        isError = false
        lastAccessTime = initParams?.timeStamp ?: System.currentTimeMillis()
        isInitComplete = false
        pagesInWorkingList.clear()

        _data.value = RowsContent(emptyList(), false)

        requestEngine.requestEventListener = requestEventListener
        doPaging(0, PagingDirection.Forward)
    }

    /**
     * True once any page has reported itself as the end.
     */
    override fun isLastPageLoaded(): Boolean = lastPage != null

    override fun setInitListener(initListener: PagingInitListener<RowWrapper>) {
        pagingInitListener = initListener
    }

    override fun specialId(): Int? = requestEngine.specialId

    override fun getAdditionalKeys(): Map<String, String> = requestEngine.additionalKeys

    override fun getDataList(): List<RowWrapper> {
        // Returns a copy, so callers cannot change the published list.
        return data.value.content.toMutableList()
    }

    override fun setPagingEventListener(pagingEventListener: PagingEventListener<RowWrapper>?) {
        /*do nothing for rows in now*/
    }

    override fun getDataType(): SourceDataType? = requestEngine.sourceDataType

    override fun getPageSize(): Int = pagingOptions.pageSize

    override fun isEnableRing(): Boolean = false

    override fun isStableSize(): Boolean = false

    override fun isEmpty(): Boolean = data.value.content.isEmpty()

    override fun getLastIndex(): Int = data.value.content.lastIndex

    override fun loadPageIfNeed(position: Int) {
        SPlog.d(TAG, "check load for position $position")
        if (!isEmpty() && !isLoading.value) {
            val size = data.value.content.size
            // Example with pageSize 20 (offset 6): with 40 rows shown, position 35 fails 40 > 41,
            // so the next page is requested. Further back, the previous page is requested only
            // when pageSize is below 12, because offset minus 3 must then be zero or less.
            val lastOffsetForLoad = pagingOptions.pageSize / 3

            val page: Int = getPageByPosition(position, pagingOptions.pageSize)

            SPlog.d(TAG, "check load for position $position with page $page")

            if (size > position + lastOffsetForLoad) {
                if (lastOffsetForLoad - 3 <= 0) {
                    val nextPage = pagesInWorkingList.min()!! - 1
                    SPlog.d(TAG, "do prev paging $nextPage for position $position for page $page")

                    if (nextPage >= 0) {
                        checkAndLoadPageIfNeed(nextPage, getPagingDirection(position))
                    }
                }
            } else {
                val nextPage = pagesInWorkingList.max()!! + 1
                SPlog.d(TAG, "do next paging $nextPage for position $position for page $page lastPageInTotal $lastPage")

                // The next page is requested while the last page is unknown or has not yet been
                // passed.
                if (nextPage <= (lastPage ?: 0) || lastPage == null) {
                    SPlog.d(TAG, "do next $nextPage")
                    checkAndLoadPageIfNeed(nextPage, getPagingDirection(position))
                }
            }
        }
    }

    override fun initByDataList(dataList: List<RowWrapper>) { /*do nothing for rows in now*/
    }

    override fun getIdentityKey(): String = requestEngine.getIdentityKey()

    /**
     * Only stops the engine; cached pages and published content are kept.
     */
    override fun stopAndClear() {
        requestEngine.onStop()
    }

    override fun retrieveClass(): Class<*> = dataClass
}
