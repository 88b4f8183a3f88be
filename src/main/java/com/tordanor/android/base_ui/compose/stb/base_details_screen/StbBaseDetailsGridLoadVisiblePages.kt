/*
 * Passes the index of the last visible pager page to the source's loadPageIfNeed, skipping the
 * call while scrolling is active or while no page is laid out.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource

internal suspend fun stbBaseDetailsGridLoadVisiblePages(
    listState: PagerState,
    source: PagingSource<BaseNameEntity>,
    isScrollingActive: State<Boolean>
) {
    if (isScrollingActive.value.not() && listState.layoutInfo.visiblePagesInfo.isNotEmpty()) {
        // With pages 4 to 7 visible, this is 7.
        val lastVisibleItem = listState.layoutInfo.visiblePagesInfo.last().index
        source.loadPageIfNeed(lastVisibleItem)
    }
}
