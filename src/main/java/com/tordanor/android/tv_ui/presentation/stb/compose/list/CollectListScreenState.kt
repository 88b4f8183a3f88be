/*
 * Collects the listener's list screen state and passes each emission to onListScreenStateChanged,
 * which moves the indicator to the page of the selected grid index. The handler does not suspend,
 * so collectLatest never cuts one short.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import kotlinx.coroutines.flow.collectLatest

suspend fun collectListScreenState(
    screenStateListener: StbBaseListScreenStateListener,
    pageSize: Int,
    indicatorController: PageIndicatorController,
) {
    screenStateListener.listScreenState.collectLatest { s ->
        onListScreenStateChanged(
            state = s,
            screenStateListener = screenStateListener,
            pageSize = pageSize,
            indicatorController = indicatorController
        )
    }
}
