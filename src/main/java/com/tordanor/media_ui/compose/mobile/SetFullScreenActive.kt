/*
 * Makes the full screen state follow the maximize flag.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState

suspend fun setFullScreenActive(
    isMaximize: Boolean,
    isFullScreenActive: MutableState<Boolean>
) {
    // Writes only when the value actually changes.
    if (isMaximize != isFullScreenActive.value) {
        isFullScreenActive.value = isMaximize
    }
}
