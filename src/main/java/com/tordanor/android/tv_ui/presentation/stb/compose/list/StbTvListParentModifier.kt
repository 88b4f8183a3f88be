/*
 * Ties a channel grid's scroll position and D-pad Up to the grid's helpers. Each change of the
 * first visible item is turned into a row number and passed to the shimmer and page-indicator
 * controllers. Up from the first row passes focus to the page indicator.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController

fun Modifier.stbTvListParentModifier(
    listState: LazyGridState,
    shimmerController: ShimmerController,
    indicatorController: PageIndicatorController,
    columnsCount: Int,
    screenStateListener: StbBaseListScreenStateListener,
    pageIndicatorRequester: FocusRequester,
): Modifier = composed {
    // Keyed on the first visible index, so the effect runs on first composition and again only
    // when that index changes.
    LaunchedEffect(listState.firstVisibleItemIndex) {
        // Integer division turns an item index into its row: with 4 columns, index 9 gives row 2.
        // columnsCount must be above zero, because 0 throws ArithmeticException.
        val currentRow = listState.firstVisibleItemIndex / columnsCount
        shimmerController.onRowChanged(currentRow)
        indicatorController.onRowChanged(currentRow)
    }
    // The first row is judged from the scroll position, not the focused item: with 4 columns, it
    // applies while the first visible index is 0 to 3.
    Modifier.onKeyEvent {
        // Up on key down while in the first row moves focus to the page indicator and consumes the
        // event; with no indicator shown (a single page) Up stays with the grid.
        if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp && listState.firstVisibleItemIndex < columnsCount) {
            // The listener is told first. The Boolean returned by requestFocus then becomes the
            // handler's result.
            screenStateListener.onTopReached()
            pageIndicatorRequester.requestFocus(FocusDirection.Enter)
        } else {
            // Key-up events and every other key pass on unconsumed.
            false
        }
    }
}
