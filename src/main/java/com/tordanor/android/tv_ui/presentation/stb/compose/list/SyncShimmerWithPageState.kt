/*
 * Drives the shimmer from a page indicator state in two phases. While the shimmer is off and the
 * state's result is not yet consumed, it turns the shimmer on and may save a focus request for the
 * indicator. Once the shimmer is on and the result is consumed, it selects and scrolls to the
 * start of the current page, waits, then turns the shimmer off. Any other combination does
 * nothing.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.getStartPagePositionSubStyled
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorState
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerState
import kotlinx.coroutines.delay

/**
 * Starts the shimmer while a newly selected page is not yet consumed, and once it is,
 * selects and scrolls to the start of that page and then stops the shimmer.
 */
suspend fun syncShimmerWithPageState(
    state: PageIndicatorState,
    shimmerController: ShimmerController,
    indicatorController: PageIndicatorController,
    pageIndicatorRequester: FocusRequester,
    pageSize: Int,
    screenStateListener: StbBaseListScreenStateListener,
    listState: LazyGridState,
) {
    if (shimmerController.shimmerState.value.isActive != true && !state.isResultConsumed) {
        shimmerController._shimmerState.value = ShimmerState(true)

        // The focus request is saved only when the config shows the page indicator and the
        // indicator does not already hold focus.
        if (AppConfigProvider.config.isShowPageIndicator && !indicatorController.isFocused) {
            pageIndicatorRequester.saveRequest()
        }
    } else if (shimmerController.shimmerState.value.isActive && state.isResultConsumed) {
        val startPosition = getStartPagePositionSubStyled(state.currentPage, pageSize)
        // The listener's selection is updated before the grid scrolls, so both point at the same
        // start position.
        screenStateListener.updateSelected(startPosition)
        listState.scrollToItem(startPosition)

        // Keeps the shimmer visible for 200 ms after the scroll. If the call is cancelled here,
        // the shimmer stays on.
        delay(200)
        shimmerController._shimmerState.value = ShimmerState(false)
    }
}
