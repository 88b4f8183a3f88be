package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

fun stbToaMessageTextScrollCheck(
    scrollState: ScrollState,
    isAtBottom: Boolean,
    onScrollToEnd: (Boolean) -> Unit,
    isNeedScrollbar: MutableState<Boolean>,
) {
    // maxValue is 0 when the text fits, so no scrollbar is needed.
    isNeedScrollbar.value = scrollState.maxValue > 0

    // Text that fits without scrolling counts as read to the end.
    if (scrollState.maxValue == 0 || isAtBottom) {
        onScrollToEnd.invoke(true)
    }
}
