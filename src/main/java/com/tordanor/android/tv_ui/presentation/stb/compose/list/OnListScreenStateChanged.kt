package com.tordanor.android.tv_ui.presentation.stb.compose.list

import com.tordanor.android.base_core.getPageByPosition
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.ListScreenState
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController

/**
 * Selects in the page indicator the page that holds the currently selected grid item.
 * The selection is instant when the scroll frequency exceeds the page size.
 */
fun onListScreenStateChanged(
    state: ListScreenState,
    screenStateListener: StbBaseListScreenStateListener,
    pageSize: Int,
    indicatorController: PageIndicatorController,
) {
    // The index comes from the listener's current value. The state parameter only supplies
    // frequency.
    val new = getPageByPosition(screenStateListener.listScreenState.value.currentSelectedGridIndex, pageSize)

    if (new != indicatorController.indicatorState.value.currentPage) {
        // With pageSize 20, the selection is instant only when frequency exceeds 20.0.
        indicatorController.select(new, state.frequency > pageSize * 1f)
    }
}
