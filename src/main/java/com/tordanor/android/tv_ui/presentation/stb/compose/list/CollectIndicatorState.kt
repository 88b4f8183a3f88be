/*
 * Collects the page indicator's state and hands each emission to syncShimmerWithPageState,
 * together with the fixed controllers, focus requester, page size, listener and grid state. The
 * function returns only when the flow completes or the calling coroutine is cancelled.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import kotlinx.coroutines.flow.collectLatest

suspend fun collectIndicatorState(
    shimmerController: ShimmerController,
    indicatorController: PageIndicatorController,
    pageIndicatorRequester: FocusRequester,
    pageSize: Int,
    screenStateListener: StbBaseListScreenStateListener,
    listState: LazyGridState,
) {
    // collectLatest cancels a sync call that is still suspended, in scrollToItem or its delay,
    // once a newer state arrives, so that call's remaining steps are skipped.
    indicatorController.indicatorState.collectLatest { state ->
        syncShimmerWithPageState(
            state,
            shimmerController = shimmerController,
            indicatorController = indicatorController,
            pageIndicatorRequester = pageIndicatorRequester,
            pageSize = pageSize,
            screenStateListener = screenStateListener,
            listState = listState
        )
    }
}
