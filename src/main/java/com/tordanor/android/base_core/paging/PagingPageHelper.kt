/*
 * Page arithmetic on zero-based page indices, where page n starts at position n times pageSize.
 */
package com.tordanor.android.base_core.paging

fun <T> splitListByPages(items: List<T>, pageSize:Int): MutableMap<Int, PagingPageState> {
    val resultMap = LinkedHashMap<Int, PagingPageState>()
    // For 45 items and pageSize 20, this gives keys 0, 1 and 2; an empty list gives an empty map.
    items.chunked(pageSize).forEachIndexed { index, _ ->
        resultMap[index] = PagingPageState.PREPARED
    }
    return resultMap
}

fun getStartPagePosition(page: Int, pageSize: Int): Int {
    return (page * pageSize)
}

fun isNeedLoadNextPage(totalCount: Int, currentPosition: Int, pageSize: Int): Boolean {
    // With totalCount 100 and pageSize 20, any position from 80 on asks for the next page.
    return currentPosition >= totalCount - pageSize
}

fun isNeedLoadPrevPage(firstPosition: Int, currentFirst: Int, pageSize: Int): Boolean {
    return currentFirst - pageSize <= firstPosition
}
