/*
 * Wraps the StbTvPlayerEpgDateList composable in a class whose invoke passes every constructor
 * field through unchanged, so the date list can be given its arguments once and rendered later.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.StbTvPlayerEpgDateList
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

/**
 * Holds the date keys, the selected date and the scroll, focus and selection callbacks the date
 * list needs.
 */
private class StbTvPlayerEpgDateListContent(
    private val modifier: Modifier,
    private val keys: ListDto<Long>,
    private val selectedDate: Long,
    private val updateListPosition: (Long) -> Unit,
    private val screenStateListener: StbBaseListScreenStateListener,
    private val updateLastFocusedData: (FocusRequester) -> Unit,
    private val isRightPartScrollActive: () -> Boolean
) {
    @Composable
    operator fun invoke() {
        // Arguments are named, so their order here need not match the callee's parameters.
        StbTvPlayerEpgDateList(
            modifier = modifier,
            keys = keys,
            selectedDate = selectedDate,
            updateListPosition = updateListPosition,
            screenStateListener = screenStateListener,
            updateLastFocusedData = updateLastFocusedData,
            isRightPartScrollActive = isRightPartScrollActive,
        )
    }
}
