/*
 * Holds one successfully loaded page along with its start and end flags, total count, deleted ids
 * and load time.
 */
package com.tordanor.android.base_core.paging

/**
 * When not given, loadTime is the moment this wrapper is built and listOfDeletedIds is empty.
 */
data class SuccessPagingWrapper<T>(override val isStart: Boolean,
                                   override val isEnd: Boolean,
                                   override val content: List<T>,
                                   override val page: Int,
                                   val totalCount: Int,
                                   val isNeedTryLoadNextPage: Boolean = false,
                                   override val listOfDeletedIds: List<Int> = emptyList(),
                                   override val loadTime: Long = System.currentTimeMillis()) : PagingWrapper<T>
