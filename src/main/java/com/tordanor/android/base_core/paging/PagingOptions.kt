package com.tordanor.android.base_core.paging

/**
 * Page size, how close to the end a new page is asked for, and whether placeholders stand in for
 * items not loaded yet.
 */
interface PagingOptions {
    val pageSize: Int
    val prefetchDistance: Int
    val isWithPlaceHolders: Boolean
}
