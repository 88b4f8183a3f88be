package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

/**
 * Restores focus to the item at index only if it is the item that held focus last.
 */
suspend fun requestFocusAfterFrame(
    index: Int,
    listFocusHelper: ListFocusHelper,
    requester: FocusRequester
) {
    // Nothing to restore when no item was focused before.
    val lastFocusItemData = listFocusHelper.lastFocusItemData ?: return
    val savedFocusIndex = lastFocusItemData.index

    if (index == savedFocusIndex) {
        // The first item and description items are restored only once they have been focused before
        if (!(index == 0 || lastFocusItemData.isDescription) || listFocusHelper.isWasFocusedAlready) {
            // Waits one frame so the item is composed before focus is requested.
            awaitFrame()
            try {
                // An exception from requestFocus is ignored so the coroutine does not fail.
                requester.requestFocus()
            } catch (e: Exception) {
            }
        }
    }
}
