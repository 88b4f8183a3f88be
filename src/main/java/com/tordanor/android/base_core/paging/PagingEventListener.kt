/*
 * Callbacks through which PagingNotifyEngine hands a listener each delivered page and its new
 * items.
 */
package com.tordanor.android.base_core.paging

interface PagingEventListener<T> {
    fun onFirstPageCome(content: List<Any>)
    fun onLastPageCome(content: List<Any>, startPosition: Int, newItems: MutableList<T>)
    fun onPageCome(content: List<Any>, startPosition: Int, newItems: MutableList<T>)
}
