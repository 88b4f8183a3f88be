/*
 * Suspends to bring the start channel to the middle of the list, then watches scrolling for as
 * long as the calling coroutine lives. It loads the page for startPosition and waits a frame so
 * the list can lay out. If the start item is visible, it scrolls once. Each later scroll start or
 * stop is reported with the selected channel, and a stop requests the page around the selected
 * index.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.drop

internal suspend fun ChannelsScrollToStartPosition(
        loadPageIfNeed: (Int) -> Unit,
        startPosition: Int,
        listState: LazyListState,
        updateScrollingActive: (LastScrollState) -> Unit,
        lastRequester: MutableState<SelectedParam?>
) {
    loadPageIfNeed(startPosition)

    awaitFrame()

    val layoutInfo = listState.layoutInfo
    // distance that brings the start item to the middle of the viewport
    val offset = layoutInfo.visibleItemsInfo.firstOrNull { it.index == startPosition }?.let { itemInfo ->
        val viewportSize = (layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset).toFloat()
        val itemOffset = (itemInfo.offset - layoutInfo.viewportStartOffset).toFloat()
        val itemSize = itemInfo.size.toFloat()
        // Example: a viewport of 1000 with a 200-high item at offset 900 gives centeredOffset 400
        // and a scroll of 500, leaving the item at 400 to 600.
        val centeredOffset = 0.5f * viewportSize - 0.5f * itemSize
        itemOffset - if (itemSize <= viewportSize && viewportSize - centeredOffset < itemSize) {
            viewportSize - itemSize
        } else {
            centeredOffset
        }
    }
    if (offset != null) listState.scrollBy(offset)

    // drop(1) skips the value present when collection starts, so only real transitions are
    // reported.
    snapshotFlow { listState.isScrollInProgress }.drop(1).collect { isScrolling ->
        updateScrollingActive(LastScrollState(isScrolling, lastRequester.value?.channelItem))
        if (!isScrolling) lastRequester.value?.let { loadPageIfNeed(it.selectedIndex) }
    }
}
