/*
 * Holds one page of search results with cursor-based paging flags.
 */
package com.tordanor.android.base_core.domain.global_search

data class GlobalContent<T>(
    val content: List<T>,
    val size: Int,
    val first: Boolean,
    val last: Boolean,
    val nextCursor: String
)
