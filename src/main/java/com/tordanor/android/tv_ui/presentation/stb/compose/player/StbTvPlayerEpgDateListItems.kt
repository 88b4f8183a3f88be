/*
 * Fills a lazy list with one item per date in keys.data. Each item's content type and composable
 * body come from helper objects built from that same list. The body also receives every callback,
 * colour, text and focus holder stored here.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

/**
 * The three String fields and the three colour Longs reach every item unchanged. initialFocus is a
 * MutableState, so every item gets the same holder, not a copied value.
 */
private class StbTvPlayerEpgDateListItems(
    private val keys: ListDto<Long>,
    private val updateListPosition: (Long) -> Unit,
    private val isRightPartScrollActive: () -> Boolean,
    private val screenStateListener: StbBaseListScreenStateListener,
    private val updateLastFocusedData: (FocusRequester) -> Unit,
    private val manager: FocusManager,
    private val selectedDate: Long,
    private val today: String,
    private val yesterday: String,
    private val tomorrow: String,
    private val focusedTextColor: Long,
    private val selectedTextColor: Long,
    private val defaultTextColor: Long,
    private val initialFocus: MutableState<FocusRequester?>
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(entry: LazyListIntervalContent) {
        // count equals keys.data.size, so an empty list adds no items; keys is passed both as its
        // data list and as the whole ListDto.
        entry.items(
            count = keys.data.size,
            contentType = ItemsIndexedDefault2(keys.data),
            itemContent = ComposableLambdaImpl(
                -1091073711,
                ItemsIndexedDefault3(
                    keys.data,
                    updateListPosition,
                    isRightPartScrollActive,
                    screenStateListener,
                    updateLastFocusedData,
                    manager,
                    keys,
                    selectedDate,
                    today,
                    yesterday,
                    tomorrow,
                    focusedTextColor,
                    selectedTextColor,
                    defaultTextColor,
                    initialFocus,
                ),
                true
            )
        )
    }
}
