/*
 * Describes one page request, compared by value when queued.
 */
package com.tordanor.android.base_core.paging

data class RequestParams<T>(
        val loadingPage: Int,
        val direction: PagingDirection,
        val oldResponse: PagingWrapper<T>? = null)
