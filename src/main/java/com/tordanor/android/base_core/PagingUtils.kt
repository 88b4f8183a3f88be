package com.tordanor.android.base_core

fun getPageByPosition(position: Int, pageSize: Int): Int {
    val page = position / pageSize
    return page
}

/**
 * indexing pages started with 0
 */
fun getPageByPositionZeroStartedStyle(position: Int, pageSize: Int): Int {
    val page = position / pageSize
    // Pages 0 and 1 both map to 0; position 25 with size 10 gives 1.
    return if (page > 0) page - 1 else page
}

fun getTotalPages(itemCount: Int, pageSize: Int): Int {
    // A non-positive size would divide by zero, so any items count as one page. Otherwise 10 items
    // of size 3 give 4.
    val pages = if (pageSize <= 0) {
        if (itemCount > 0) 1 else 0
    } else {
        (itemCount + pageSize - 1) / pageSize
    }
    return pages
}


/**
 * [items] list of objects you want to split to pages
 * [pageSize] size of one page
 * return map of <PageNum, content>
 */
fun <T> splitListByPages(
    items: List<T>,
    pageSize: Int
): Map<Int, List<T>> {
    val result = mutableMapOf<Int, List<T>>()

    // chunked throws for a page size below 1; the last page may be shorter.
    items.chunked(pageSize).forEachIndexed { index, page ->
        result[index] = page as MutableList<T>
    }
    return result
}

/**
 * indexing pages started with 0
 */
fun getEndPagePosition(page: Int, pageSize: Int): Int {
    // Page 2 with size 10 gives 30, one past its last item.
    val pos = page * pageSize + pageSize
    return pos
}

/**
 * indexing pages started with 1
 */
fun getStartPagePosition(page: Int, pageSize: Int): Int {
    // Page 2 with size 10 gives 19; page 0 gives 0.
    val pos = if (page == 0) page * pageSize else page * pageSize - 1
    return pos
}


/**
 * indexing pages started with 0
 */
fun getStartPagePositionSubStyled(page: Int, pageSize: Int): Int = page * pageSize

// @return - need load new page
fun isNeedLoadNextPage(pageCount: Int, firstVisibleItemPosition: Int): Boolean = firstVisibleItemPosition > pageCount - 2

// @return - need load prev page
fun isNeedLoadPrevPage(pageCount: Int, firstVisibleItemPosition: Int): Boolean = firstVisibleItemPosition - 2 < pageCount
