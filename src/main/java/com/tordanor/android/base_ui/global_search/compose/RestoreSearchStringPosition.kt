/*
 * Scrolls back to offset zero, then marks typing as finished.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableState

internal suspend fun restoreSearchStringPosition(scrollState: ScrollState, isTyping: MutableState<Boolean>) {
    // For example, value 240 gives scrollBy(-240f).
    scrollState.scrollBy((0 - scrollState.value).toFloat())
    isTyping.value = false
}
