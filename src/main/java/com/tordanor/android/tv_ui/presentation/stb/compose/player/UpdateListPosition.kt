package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.lazy.grid.LazyGridState

import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

internal suspend fun updateListPosition(
    index: Int,
    screenStateListener: StbBaseListScreenStateListener,
    listState: LazyGridState
) {
    // -1 means there is no item, so nothing is selected or scrolled.
    if (index != -1) {
        // the second item is scrolled to like the first one, so the list stays at the top
        var scrollIndex = index
        if (scrollIndex == 1) {
            scrollIndex = 0
        }
        // The real index is reported as selected even when the scroll target is moved to 0.
        screenStateListener.updateSelected(index, null, null)
        listState.animateScrollToItem(scrollIndex, 0)
    }
}
