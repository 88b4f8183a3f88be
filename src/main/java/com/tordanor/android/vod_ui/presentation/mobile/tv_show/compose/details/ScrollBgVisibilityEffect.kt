/*
 * Mirrors the scroll offset into a boolean background-visibility flag.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

// Hides the details background once the content is scrolled away from the top.
@Suppress("FunctionName")
suspend fun scrollBgVisibilityEffect(composeScrollState: ScrollState, tvShowDetailBgVisibility: MutableState<Boolean>) {
    // snapshotFlow emits on each offset change, and collect does not return, so this suspends
    // until the caller's coroutine is cancelled.
    snapshotFlow { composeScrollState.value }
            .collect { newScrollValue ->
                if (newScrollValue > 0) {
                    // Any offset above zero hides the background, even a 1-pixel offset; only
                    // offset 0 shows it.
                    tvShowDetailBgVisibility.value = false
                } else {
                    tvShowDetailBgVisibility.value = true
                }
            }
}
