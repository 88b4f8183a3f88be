package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.lazy.LazyListState

import com.tordanor.android.base_ui.compose.common.entity.ListDto

import kotlinx.coroutines.android.awaitFrame

private suspend fun scrollToSelectedDate(selectedDate: Long, state: LazyListState, keys: ListDto<Long>) {
    // Waits for the next frame so the scroll starts after the items from keys are in the list.
    awaitFrame()
    try {
        val indexOfSelected = keys.data.indexOf(selectedDate)
        state.animateScrollToItem(indexOfSelected)
    } catch (_: Exception) {
        // a date missing from the list gives index -1 and the scroll is skipped
    }
}
