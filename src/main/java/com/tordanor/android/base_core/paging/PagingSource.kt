/*
 * Declares a paged list source of BaseIdEntity items. It covers state queries such as last page,
 * stable size and ring mode, lifecycle calls from doInit to stopAndClear, loading on demand by
 * item index, and StateFlows for page and list updates. The extension properties below only
 * forward to the matching getters.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import kotlinx.coroutines.flow.StateFlow

interface PagingSource<T : BaseIdEntity> {

    fun getDataList(): List<T>
    fun isEnableRing(): Boolean
    fun getLastIndex(): Int
    fun isLastPageLoaded(): Boolean
    fun isStableSize(): Boolean
    fun isEmpty(): Boolean
    fun getPageSize(): Int
    fun getIdentityKey(): String
    fun getDataType(): SourceDataType?
    fun getAdditionalKeys(): Map<String, String>

    fun doInit(initPagingParams: InitPagingParams? = null)
    fun linkPageFlow(): StateFlow<*>
    fun linkListFlow(): StateFlow<*>
    fun retrieveClass(): Class<*>
    fun stopAndClear()
    /**
     * Takes an item index rather than a page number; whether a load starts is left to the
     * implementation.
     */
    fun loadPageIfNeed(index: Int)
    fun initByDataList(dataList: List<T>)
    fun setPagingEventListener(pagingEventListener: PagingEventListener<T>?)

    fun specialId(): Int?

    /**
     * Set listener when paging source is completely initialized
     */
    fun setInitListener(pagingInitListener: PagingInitListener<T>)
}

// Callers read these getters in property form too.
val <T : BaseIdEntity> PagingSource<T>.dataList: List<T> get() = getDataList()
val PagingSource<*>.identityKey: String get() = getIdentityKey()
val PagingSource<*>.additionalKeys: Map<String, String> get() = getAdditionalKeys()
val PagingSource<*>.dataType: SourceDataType? get() = getDataType()
val PagingSource<*>.pageSize: Int get() = getPageSize()
val PagingSource<*>.isLastPageLoaded: Boolean get() = isLastPageLoaded()
val PagingSource<*>.isStableSize: Boolean get() = isStableSize()
