/*
 * Runs paged load requests through the subclass's invokeRequest, with at most options.threads
 * requests in flight. doLoad either starts a request at once or parks it in pageQueue. Each
 * finished request reports its result to requestEventListener, frees its slot and hands it to the
 * most recently queued page. onStop drops tracked and queued work and cancels running coroutines.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.SourceDataType
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class PagingRequestEngine<T>(
        private val options: RequestOptions,
        val additionalKeys: Map<String, String> = mapOf(),
        val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    internal var requestEventListener: RequestEventListener<T>? = null

    /**
     * push and pop both act on the head, so the page queued last runs first; this queue and
     * activeRequest are guarded together by synchronized(pageQueue).
     */
    private val pageQueue = ArrayDeque<RequestParams<T>>()
    private val activeRequest = CopyOnWriteArrayList<RequestParams<T>>()
    private val singleMutex = Mutex()

    abstract suspend fun invokeRequest(loadingPage: Int,
                                       pageSize: Int,
                                       listOfDeletedIds: List<Int>,
                                       oldResponse: PagingWrapper<T>? = null)
    : PagingWrapper<T>

    private val job = SupervisorJob()
    val scope = CoroutineScope(coroutineDispatcher + job)

    /**
     * Results that are neither success nor error reach no callback but still free the slot. The
     * queued request started next reuses this call's pageSize and listOfDeletedIds.
     */
    private fun doRequest(params: RequestParams<T>, pageSize: Int, listOfDeletedIds: List<Int>) {
        scope.launch {
            val result = invokeRequest(params.loadingPage,
                    pageSize,
                    listOfDeletedIds,
                    params.oldResponse)
            if (result is SuccessPagingWrapper) {
                requestEventListener?.onRequestSuccess(result, params)
            } else if (result is ErrorPagingWrapper) {
                requestEventListener?.onRequestFailed(result, params)
            }

            // Finish this request and start the next queued one, if any
            singleMutex.withLock {
                val topRequest = synchronized(pageQueue) {
                    activeRequest.remove(params)
                    // Removing and popping under one lock means doLoad never sees the freed slot
                    // before the successor claims it.
                    if (pageQueue.isEmpty()) null else pageQueue.pop().also { activeRequest.add(it) }
                }
                if (topRequest == null) {
                    requestEventListener?.onChangeLoadingState(false)
                } else {
                    requestEventListener?.onChangeLoadingState(true)
                    // With threads = 2, pages 3 and 4 running and 5 then 6 queued, finishing 3
                    // starts 6.
                    doRequest(topRequest, pageSize, listOfDeletedIds)
                }
            }
        }
    }

    internal fun doLoad(page: RequestParams<T>, pageSize: Int, listOfDeletedIds: List<Int>) {
        synchronized(pageQueue) {
            // RequestParams is a data class, so an equal page already queued is not queued twice;
            // active requests are not checked.
            if (activeRequest.size >= options.threads) {
                if (!pageQueue.contains(page)) {
                    pageQueue.push(page)
                }
                return
            }
            activeRequest.add(page)
        }
        doRequest(page, pageSize, listOfDeletedIds)
    }

    abstract val sourceDataType: SourceDataType?
    abstract val specialId: Int?
    fun getIdentityKey(): String = options.identityKey

    /**
     * Only children are cancelled and job stays active, so scope can launch again after onStop.
     */
    fun onStop() {
        activeRequest.clear()
        pageQueue.clear()
        scope.coroutineContext.cancelChildren()
    }

    interface RequestEventListener<T> {
        suspend fun onChangeLoadingState(isLoading: Boolean)
        suspend fun onRequestSuccess(wrapper: SuccessPagingWrapper<T>, requestParams: RequestParams<T>)
        suspend fun onRequestFailed(wrapper: ErrorPagingWrapper<T>, requestParams: RequestParams<T>)
    }
}
