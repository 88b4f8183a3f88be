/*
 * After one frame, focuses the scrollable text while the scroll state can still move forward,
 * otherwise the other control, so focus stays on the text while more of it lies below.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestScrollFocusAfterFrame(
    scrollState: ScrollState,
    focusRequester: FocusRequester,
    scrollableTextRequester: FocusRequester,
) {
    awaitFrame()
    try {
        when {
            !scrollState.canScrollForward -> {
                focusRequester.requestFocus()
            }

            scrollState.canScrollForward -> {
                scrollableTextRequester.requestFocus()
            }

            scrollState.canScrollForward -> {
                scrollableTextRequester.requestFocus()
            }
        }
    } catch (e: Exception) {
        // If a focus request throws, focusRequester is tried once more, and a failure there is
        // discarded too.
        runCatching { focusRequester.requestFocus() }
    }
}
