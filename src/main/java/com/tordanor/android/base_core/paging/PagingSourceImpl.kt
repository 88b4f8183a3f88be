/*
 * Loads a list page by page through a request engine, keeps the items in a snapshot list and
 * tracks each page's state in statusMap, then hands new lists to a notify engine that exposes them
 * as flows. doInit registers the request listener and asks for page 0. Results come back through
 * requestEventListener, one at a time under singleMutex. The first page builds the snapshot, sized
 * to totalCount when placeholders are on, and further pages are chained until the item with
 * purposeId is found or the end is reached, which fires the init listener. After init,
 * loadPageIfNeed requests neighbouring pages from the visible position, and each loaded page is
 * merged and queued for notification on the main dispatcher.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.getEndPagePosition
import com.tordanor.android.base_core.getPageByPosition
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.qa.SPlog
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal open class PagingSourceImpl<T : BaseIdEntity>(
    private val requestEngine: PagingRequestEngine<T>,
    val pagingOptions: PagingOptions,
    private val dataClass: Class<*>,
    private val purposePosition: Int? = 0,
    private val restoreSelectedItem: ((BaseIdEntity) -> Unit)?,
    private val stubItems: List<T>? = null,
    private val purposeId: Int? = null,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : PagingSource<T> {

    /**
     * Set by onEmptyResult; while true, loadPageIfNeed requests nothing.
     */
    private var isEmpty = false

    /**
     * Without placeholders, true stops loadPageIfNeed from requesting more pages; it also turns on
     * isEnableRing.
     */
    private var isEndLoaded = false

    /**
     * Keeps doInit from starting a second init chain while one is running; setInitComplete(true)
     * clears it.
     */
    private var isInitActive = false

    /**
     * Decides in onRequestSuccess whether a page that is not the start page still belongs to the
     * init chain or to normal paging.
     */
    internal var isInitComplete = false

    internal var isPurposePositionLoaded = false
        private set

    private var pagingEventListener: PagingEventListener<T>? = null
    private var pagingInitListener: PagingInitListener<T>? = null

    /**
     * Last position seen by loadPageIfNeed; without placeholders, a smaller new position means the
     * user scrolled back.
     */
    internal var prevPosition = 0
        private set

    // With placeholders, holds stub items (or nulls) for positions not loaded yet
    internal val snapshot: MutableList<T?> = mutableListOf()

    /**
     * Page number to state; getPageState treats a missing page as PREPARED, so only PREPARED pages
     * are requested again.
     */
    internal var statusMap = mutableMapOf<Int, PagingPageState>()
        private set

    // Serializes handling of request results
    internal val singleMutex = Mutex()

    /**
     * Replaced only by setUpForTest.
     */
    internal var pagingNotifyEngine: PagingNotifyEngine<T> = PagingNotifyEngine<T>(pagingOptions.pageSize, this.requestEngine.scope)
        private set

    /**
     * Starts from the options, but handleNotEmptyFirstPage turns it off when the first response
     * reports no totalCount.
     */
    private var isWithPlaceholders: Boolean = pagingOptions.isWithPlaceHolders


    private val TAG = "LIST_PAGING"

    /**
     * Ids collected from every successful response and sent with each later load request.
     */
    private val listOfDeletedIds = mutableListOf<Int>()
    private val requestEventListener = object : PagingRequestEngine.RequestEventListener<T> {

        // A failure on the start page or during init ends init as empty, so the init listener is
        // never left waiting. After init, the page goes back to PREPARED so loadPageIfNeed can
        // request it again.
        override suspend fun onRequestFailed(wrapper: ErrorPagingWrapper<T>, params: RequestParams<T>) {
            singleMutex.withLock {
                if (wrapper.isStart) {
                    onEmptyResult()
                } else {
                    if (!isInitComplete) {
                        onEmptyResult()
                    } else {
                        statusMap[params.loadingPage] = PagingPageState.PREPARED
                    }
                }

            }
        }

        // Routes by page role: the start page goes to handleFirstPage, later pages before init
        // completes go to handleAdditionalInitPages, and anything after init goes to
        // handleSuccessLoadedPage.
        override suspend fun onRequestSuccess(wrapper: SuccessPagingWrapper<T>, params: RequestParams<T>) {
            singleMutex.withLock {
                SPlog.d("PAGING", "loaded ${wrapper.page}")
                listOfDeletedIds.addAll(wrapper.listOfDeletedIds)
                if (wrapper.isStart) {
                    handleFirstPage(wrapper)
                } else if (!wrapper.isStart && !isInitComplete) {
                    handleAdditionalInitPages(wrapper)
                } else {
                    handleSuccessLoadedPage(wrapper)
                }
            }
        }

        override suspend fun onChangeLoadingState(isLoading: Boolean) {
        }
    }

    /**
     * With placeholders and stub items, new items only replace stubs with the same id, so an item
     * whose id matches no stub is dropped. Without stubs, items are written from the page's start
     * position, and indexes past the snapshot are skipped by the catch. Without placeholders,
     * items are appended in the order responses arrive.
     */
    private fun addToSnapshot(list: List<T>, page: Int) {
        val startIndex = getStartPagePosition(page, pagingOptions.pageSize)
        when {
            isWithPlaceholders -> {
                if (stubItems?.isNotEmpty() == true) {
                    list.forEach { newItem ->
                        replaceItemById(snapshot, newItem)
                    }
                } else {
                    list.forEachIndexed { index, item ->
                        try {
                            snapshot[index + startIndex] = item
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            else -> {
                this.snapshot.addAll(list)
            }
        }
    }

    private fun getPageState(page: Int) = this.statusMap[page] ?: PagingPageState.PREPARED


    /**
     * Merges a chained init page, then either requests the next page or completes init.
     */
    internal fun handleAdditionalInitPages(wrapper: SuccessPagingWrapper<T>) {
        addToSnapshot(wrapper.content, wrapper.page)
        this.statusMap[wrapper.page] = PagingPageState.LOADED
        this.isEndLoaded = wrapper.isEnd
        handleInitialLoadingResult(wrapper)
    }

    /**
     * Only a response that is both the end and empty counts as empty; empty content with isEnd
     * false still goes through the normal path.
     */
    internal fun handleFirstPage(wrapper: SuccessPagingWrapper<T>) {
        if (wrapper.isEnd && wrapper.content.isEmpty()) {
            this.onEmptyResult()
        } else {
            handleNotEmptyFirstPage(wrapper)
        }
    }

    /**
     * Keeps requesting page + 1 until isPurposeLoaded holds. It then marks init done, gives the
     * notify engine the full list and tells the init listener.
     */
    private fun handleInitialLoadingResult(wrapper: SuccessPagingWrapper<T>) {
        if (!isPurposeLoaded(wrapper)) {
            doPaging(wrapper.page + 1)
        } else {
            setInitComplete(true)
            isPurposePositionLoaded = true
            pagingNotifyEngine.setNewDataList(getDataList())
            pagingInitListener?.onInitFinished(this@PagingSourceImpl)
        }
    }


    // case : server return data
    private fun handleNotEmptyFirstPage(wrapper: SuccessPagingWrapper<T>) {
        // Placeholders stay on only if the options ask for them and totalCount is above zero.
        this.isWithPlaceholders = wrapper.totalCount > 0 && (this.isWithPlaceholders == true)
        this.isEmpty = false
        this.isEndLoaded = wrapper.isEnd
        // With placeholders, the fresh map is filled from the whole snapshot; the first page is
        // then set to LOADED after that fill, so it wins.
        this.statusMap = mutableMapOf()

        when (this.isWithPlaceholders) {
            true -> {
                setupSnapshot(wrapper.content, wrapper.totalCount)
                this.statusMap.putAll(splitListByPages(this.snapshot, pagingOptions.pageSize))
            }
            false -> {
                this.snapshot.addAll(wrapper.content)
            }
        }

        this.statusMap[wrapper.page] = PagingPageState.LOADED


        handleInitialLoadingResult(wrapper)
    }

    /**
     * True when there is no purposeId, when an item with that id is already in the list, or when
     * the last page came back, so the chain always stops. Example: purposeId 7 sits on page 2, so
     * pages 0 and 1 each chain a request and page 2 completes init.
     */
    private fun isPurposeLoaded(wrapper: SuccessPagingWrapper<T>): Boolean {
        return when (purposeId) {
            null -> true
            else -> {
                getDataList().firstOrNull { it?.id == purposeId } != null || wrapper.isEnd
            }
        }
    }

    /**
     * Marks everything loaded and init done, so loadPageIfNeed stops and the listener is released.
     */
    internal fun onEmptyResult() {
        this.isEmpty = true
        this.isEndLoaded = true
        this.setInitComplete(true)
        this.isPurposePositionLoaded = true
        this.pagingInitListener?.onInitFinished(this)
    }

    private fun setInitComplete(isComplete: Boolean) {
        if (isComplete) this.isInitActive = false
        this.isInitComplete = isComplete
    }

    /**
     * Null stubItems gives null slots up to totalCount. A stub list shorter than totalCount throws
     * on get, the throw is caught, and no slot is added, so with totalCount 50 and 30 stubs the
     * snapshot holds 30 entries. First-page items then overwrite slots from index 0, but only
     * within that size.
     */
    private fun setupSnapshot(data: List<T>, totalCount: Int) {
        for (i in 0 until totalCount) {
            try {
                this.snapshot.add(this.stubItems?.get(i))
            } catch (e: Exception) {
            }
        }
        data.forEachIndexed { index, item ->
            if (this.snapshot.size > index) this.snapshot[index] = item
        }
    }

    /**
     * Calls after init just repeat the listener callback; calls while init is running are ignored.
     */
    override fun doInit(params: InitPagingParams?) {
        if (isInitComplete) {
            pagingInitListener?.onInitFinished(this)
        } else if (!this.isInitActive) {
            this.isInitActive = true
            requestEngine.requestEventListener = requestEventListener
            doPaging(0)
        }
    }

    /**
     * Marking LOADING before the request keeps loadPageIfNeed from asking for the same page again
     * until a result or failure changes the state. Every request uses the Forward direction.
     */
    internal fun doPaging(page: Int) {
        this.statusMap[page] = PagingPageState.LOADING
        this.requestEngine.doLoad(RequestParams<T>(page, PagingDirection.Forward), pagingOptions.pageSize, listOfDeletedIds)
    }

    override fun getAdditionalKeys() = requestEngine.additionalKeys

    /**
     * Returns a copy. With placeholders it keeps the null slots, so despite the cast, elements may
     * be null.
     */
    override fun getDataList(): List<T> {
        val result = mutableListOf<T?>()
        if (isWithPlaceholders) {
            this.snapshot.forEach {
                result.add(it)
            }
        } else {
            this.snapshot.filterNotNull().forEach {
                result.add(it)
            }
        }

        // With placeholders the list may hold nulls for positions not loaded yet
        @Suppress("UNCHECKED_CAST")
        return result as List<T>
    }

    override fun getDataType() = this.requestEngine.sourceDataType

    override fun getIdentityKey() = this.requestEngine.getIdentityKey()

    override fun getLastIndex(): Int {
        val filteredList = mutableListOf<T?>()
        if (isWithPlaceholders) {
            filteredList.addAll(snapshot)
        } else {
            snapshot.filterNotNull().forEach {
                filteredList.add(it)
            }
        }

        // Gives -1 when nothing is loaded.
        return filteredList.lastIndex
    }

    override fun getPageSize() = pagingOptions.pageSize

    /**
     * Runs under singleMutex from onRequestSuccess, so the mutex stays held across the switch to
     * mainDispatcher. The last notify argument is true only when no page is still LOADING.
     */
    internal suspend fun handleSuccessLoadedPage(
        data: SuccessPagingWrapper<T>,
    ) {
        this.isEndLoaded = data.isEnd
        addToSnapshot(data.content, data.page)
        this.statusMap[data.page] = PagingPageState.LOADED

        withContext(mainDispatcher) {
            var havLoading = false
            if (this@PagingSourceImpl.statusMap.isNotEmpty()) {
                this@PagingSourceImpl.statusMap.forEach { item ->
                    if (item.value == PagingPageState.LOADING) {
                        havLoading = true
                        return@forEach
                    }
                }
            }
            pagingNotifyEngine.addNotifyTask(data, getDataList(), !havLoading)
        }
    }

    /**
     * Treats the given list as the whole data set, one start-and-end page. isPurposeLoaded is then
     * true whatever purposeId is, so init completes and the listener fires.
     */
    override fun initByDataList(dataList: List<T>) {
        this.setInitComplete(true)
        this.isPurposePositionLoaded = true
        handleNotEmptyFirstPage(
            SuccessPagingWrapper(
                isStart = true,
                isEnd = true,
                content = dataList,
                page = 0,
                totalCount = dataList.size
            )
        )
    }

    override fun isEmpty(): Boolean = isEmpty

    /**
     * Ring mode is allowed once the size is fixed (placeholders) or every page has arrived.
     */
    override fun isEnableRing(): Boolean = isWithPlaceholders || isEndLoaded

    override fun isLastPageLoaded(): Boolean = isEndLoaded

    override fun isStableSize() = isWithPlaceholders

    override fun linkListFlow() = pagingNotifyEngine.linkListFlow()

    override fun linkPageFlow() = pagingNotifyEngine.linkPageFlow()

    override fun loadPageIfNeed(firstVisibleItemPosition: Int) {
        // Skips when the list is empty, or when the end is loaded and there are no placeholders to
        // fill.
        if (!(isEmpty || (isEndLoaded && !isWithPlaceholders))) {
            val currentPage = getPageByPosition(firstVisibleItemPosition, pagingOptions.pageSize)

            SPlog.d("PAGING", "load page if need $firstVisibleItemPosition")

            val backPage = currentPage - 1
            val backPageState = getPageState(backPage)

            val nextPage = currentPage + 1
            val nextPageState = getPageState(nextPage)

            val currentPageState = getPageState(currentPage)

            val backEnd = getEndPagePosition(backPage, getPageSize())
            val nextStart = getStartPagePosition(nextPage, getPageSize())

            // A neighbour page is requested only if it is PREPARED and the position is within
            // pageSize / 3 of its boundary (integer division: with pageSize 30, within 10
            // positions).
            val backLimit =
                (backPageState == PagingPageState.PREPARED && abs(backEnd - firstVisibleItemPosition) <= (pagingOptions.pageSize / 3))
            val nextLimit =
                (nextPageState == PagingPageState.PREPARED && abs(nextStart - firstVisibleItemPosition) <= (pagingOptions.pageSize / 3))

            when {
                isWithPlaceholders -> {
                    if (backPage >= 0 && backLimit) doPaging(backPage)
                    // statusMap.size serves here as the page count, so no request goes past it.
                    if (nextPage != statusMap.size && nextLimit) doPaging(nextPage)
                    // Also fetches the current page if it was never requested, as after a jump
                    // into untouched placeholders.
                    if (currentPageState == PagingPageState.PREPARED) doPaging(currentPage)
                }
                else -> {
                    // Without placeholders, the back page is tried only while scrolling up;
                    // otherwise the next page is tried.
                    if (firstVisibleItemPosition < this.prevPosition && backPage >= 0 && backLimit) {
                        /* when click back */
                        doPaging(backPage)
                    } else if (nextLimit) {
                        /* when click forward */
                        doPaging(nextPage)
                    }
                }
            }
            // Stored after the checks so the next call can compare scroll direction.
            this.prevPosition = firstVisibleItemPosition
        }
    }

    /**
     * Replaces only the first item with the same id; the list is unchanged when no id matches.
     */
    fun <E : BaseIdEntity> replaceItemById(list: MutableList<E?>, newItem: E) {
        try {
            val targetId = newItem.id
            val idx = list.indexOfFirst { it?.id == targetId }
            if (idx != -1) {
                list[idx] = newItem
            }
        } catch (e: Exception) {
        }
    }

    override fun retrieveClass(): Class<*> {
        return this.dataClass
    }

    override fun setInitListener(pagingInitListener: PagingInitListener<T>) {
        this.pagingInitListener = pagingInitListener
    }

    override fun setPagingEventListener(pagingEventListener: PagingEventListener<T>?) {
        this.pagingEventListener = pagingEventListener
        this.pagingNotifyEngine.setEventListener(pagingEventListener)
    }

    /**
     * A null argument keeps a field as it is. The defaults reset the flags to false, prevPosition
     * to 0 and statusMap to a new empty map.
     */
    internal fun setUpForTest(
        isEndLoaded: Boolean? = false,
        isEmpty: Boolean? = false,
        isInitComplete: Boolean? = false,
        isInitActive: Boolean? = false,
        prevPosition: Int? = 0,
        statusMap: MutableMap<Int, PagingPageState>? = mutableMapOf(),
        pagingNotifyEngine: PagingNotifyEngine<T>? = null,
    ) {
        isEndLoaded?.let { this.isEndLoaded = isEndLoaded }
        isEmpty?.let { this.isEmpty = isEmpty }
        isInitActive?.let { this.isInitActive = isInitActive }
        isInitComplete?.let { this@PagingSourceImpl.setInitComplete(isInitComplete) }
        prevPosition?.let { this.prevPosition = prevPosition }
        statusMap?.let { this.statusMap = statusMap }
        pagingNotifyEngine?.let { this.pagingNotifyEngine = pagingNotifyEngine }
    }

    override fun specialId(): Int? = this.requestEngine.specialId

    /**
     * Only page states and the snapshot are cleared; flags such as isInitComplete keep their
     * values, so a later doInit just repeats the init callback.
     */
    override fun stopAndClear() {
        statusMap.clear()
        snapshot.clear()
        requestEngine.onStop()
    }
}
