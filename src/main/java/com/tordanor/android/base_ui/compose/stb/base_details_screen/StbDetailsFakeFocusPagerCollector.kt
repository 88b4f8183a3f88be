/*
 * Drives a pager from the fake-focus engine's details state, scrolling to each emitted selected
 * grid index, animated or instantly per isAnimate.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.collectLatest

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun collectFakeFocusPagerState(
    fakeFocusEngine: StbFakeFocusEngine,
    listState: PagerState,
) {
    // collectLatest cancels an unfinished scroll when a newer state arrives.
    fakeFocusEngine.fakeFocusDetailsScreenState.collectLatest { state ->
        if (state.isAnimate)
            listState.animateScrollToPage(state.currentSelectedGridIndex)
        else
            listState.scrollToPage(state.currentSelectedGridIndex)
    }
}
