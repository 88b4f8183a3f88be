/*
 * Keeps a thread-safe map of paging sources, keyed by each source's identity key, and republishes
 * sources to collectors once their initialization finishes. sendObject launches, in the caller's
 * scope, a step that attaches the shared init listener to a source and then calls its doInit. When
 * the source reports onInitFinished, the listener emits it on the SharedFlow that linkPagingSystem
 * returns. sendObject does not put the source into the map; registration and removal work on the
 * map directly.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class PagingEngine<T : BaseIdEntity>(
    internal val pagingOptions: PagingOptions,
    internal val threads: Int,
    val dispatcherProvider: DispatcherProvider? = null,
) {

    internal val pagingObjectsStorage = ConcurrentHashMap<String, PagingSource<T>>()

    /** The sources held, in the storage's order. */
    val values: Collection<PagingSource<T>> get() = pagingObjectsStorage.values

    /**
     * This flow has no replay or buffer, so emit suspends until every current collector takes the
     * source, and a source emitted while nobody collects is not kept for later collectors.
     */
    private val _pagingSystemFlow = MutableSharedFlow<PagingSource<T>>()
    private val pagingSystemFlow = _pagingSystemFlow.asSharedFlow()

    private val pagingInitListener = object : PagingInitListener<T> {
        override fun onInitFinished(pagingSource: PagingSource<T>) {
            // Each finished init gets a fresh scope: the IO dispatcher with its own Job when a
            // dispatcherProvider is given, otherwise MainScope.
            val innerScope = dispatcherProvider?.run { CoroutineScope(io + Job()) } ?: MainScope()
            innerScope.launch {
                _pagingSystemFlow.emit(pagingSource)
            }
        }
    }

    fun getPagingOptions(): PagingOptions {
        return pagingOptions
    }

    fun getThreads(): Int {
        return threads
    }

    fun getPagingObjectsStorage(): ConcurrentHashMap<String, PagingSource<T>> {
        return pagingObjectsStorage
    }

    /**
     * The listener is attached before doInit is called; a null source does nothing.
     */
    private fun sendPagingAfterInit(source: PagingSource<T>?, initParams: InitPagingParams? = null) {
        source?.setInitListener(pagingInitListener)
        source?.doInit(initParams)
    }

    /**
     * Each source is stopped through stopAndClear before the map is emptied.
     */
    fun clearPaging() {
        pagingObjectsStorage.forEach {
            it.value.stopAndClear()
        }
        pagingObjectsStorage.clear()
    }

    fun linkPagingSystem(): SharedFlow<PagingSource<T>> {
        return pagingSystemFlow
    }

    fun registerAnySource(source: PagingSource<*>) {
        // A source whose identity key is already present replaces the earlier one.
        pagingObjectsStorage[source.getIdentityKey()] = source as PagingSource<T>
    }

    fun removeByKey(key: String) {
        try {
            pagingObjectsStorage.remove(key)
        } catch (e: Exception) {

        }
    }

    fun removeNotValidPaging(sourceDataType: SourceDataType) {
        // find returns only the first match in the map's iteration order, so at most one source is
        // removed per call, and sources whose getDataType() is null never match. Unlike
        // clearPaging, the removed source is not stopped.
        val source = pagingObjectsStorage.values.find { it.getDataType()?.typeId == sourceDataType.typeId }
        if (source != null) {
            pagingObjectsStorage.remove(source.getIdentityKey())
        }
    }

    fun sendObject(pagingSource: PagingSource<T>, scope: CoroutineScope, initParams: InitPagingParams? = null) {
        scope.launch {
            sendPagingAfterInit(pagingSource, initParams)
        }
    }

}
