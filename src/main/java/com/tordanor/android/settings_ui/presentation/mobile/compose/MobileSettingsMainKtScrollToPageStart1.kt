package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.lazy.LazyListState

/**
 * Animates `state` so that `firstItemIndexOfPage` becomes the first visible item.
 */
suspend fun animateToPageStart(state: LazyListState, firstItemIndexOfPage: Int) {
    // Offset 0 puts the item's start at the viewport start. This suspends until the animation ends
    // or is cancelled.
    state.animateScrollToItem(firstItemIndexOfPage, 0)
}
