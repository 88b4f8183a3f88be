/*
 * Represents a failed page load as a PagingWrapper: by default it has no content, marks the end,
 * and takes its load time when it is built.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.InternalErrorResult

/**
 * isStart is worked out as page == 0, so page 0 is a start page unless a value is passed.
 */
data class ErrorPagingWrapper<T>(
    override val page: Int,
    override val listOfDeletedIds: List<Int> = emptyList(),
    override val isEnd: Boolean = true,
    override val content: List<T> = emptyList(),
    override val loadTime: Long = System.currentTimeMillis(),
    override val isStart: Boolean = page == 0,
    val internalErrorResult: InternalErrorResult? = null
) : PagingWrapper<T>
