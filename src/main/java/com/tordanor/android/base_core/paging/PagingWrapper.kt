package com.tordanor.android.base_core.paging

/**
 * One loaded page: its number, its items, whether it is the first or the last page, the ids
 * deleted since, and when it was loaded.
 */
interface PagingWrapper<out T> {
    val page: Int
    val isStart: Boolean
    val isEnd: Boolean
    val content: List<T>
    val listOfDeletedIds: List<Int>
    val loadTime: Long
}
