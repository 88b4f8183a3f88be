/*
 * When typing, scrolls by the remaining distance to the end, e.g. maxValue 300 at value 120
 * scrolls 180.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

suspend fun scrollWhileTyping(isTyping: Boolean, scrollState: ScrollState){
    if (isTyping){
        scrollState.scrollBy((scrollState.maxValue - scrollState.value).toFloat())
    }
}
