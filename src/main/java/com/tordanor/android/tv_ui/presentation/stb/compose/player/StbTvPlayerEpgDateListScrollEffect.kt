package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.lazy.LazyListState

import com.tordanor.android.base_ui.compose.common.entity.ListDto

private class StbTvPlayerEpgDateListScrollEffect(
    private val selectedDate: Long,
    private val state: LazyListState,
    private val keys: ListDto<Long>
) {
    /**
     * Suspends until the scroll animation finishes, so it must be called from a coroutine such as
     * a LaunchedEffect.
     */
    suspend operator fun invoke() {
        with(keys) {
            // Falls back to the first date when the selected one is not in the list
            val index = data.indexOf(selectedDate).let { if (it == -1) 0 else it }
            state.animateScrollToItem(
                index = index
            )
        }
    }
}
