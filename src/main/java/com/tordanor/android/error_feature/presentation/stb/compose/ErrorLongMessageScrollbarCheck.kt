package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

/**
 * Shows the scrollbar only for scrollable text and reports the end as reached
 * when nothing can be scrolled or the bottom is already visible.
 */
internal fun checkScrollbarNeed(scrollState: ScrollState, atBottom: Boolean, onScrollToEnd: (Boolean) -> Unit, isNeedScrollbar: MutableState<Boolean>) {
    // maxValue is 0 when the text fits. In that case no scrollbar is shown and the end counts as
    // reached right away.
    isNeedScrollbar.value = scrollState.maxValue > 0
    if (scrollState.maxValue == 0 || atBottom) {
        // Only true is ever reported; nothing here resets it to false.
        onScrollToEnd.invoke(true)
    }
}
