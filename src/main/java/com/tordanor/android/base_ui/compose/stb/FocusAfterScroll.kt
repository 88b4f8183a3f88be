/*
 * Saves a focus request after one frame, picked from login state and whether the scroll can still
 * move forward. When forward scrolling is possible, toaRequester gets it whatever isLogin is;
 * acceptRequester gets it only when logged in at the scroll end.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.android.awaitFrame

internal suspend fun focusAfterScroll(
        isLogin: Boolean,
        scrollState: ScrollState,
        acceptRequester: FocusRequester,
        toaRequester: FocusRequester
) {
    // When logged out and already at the scroll end, no branch matches and nothing is requested.
    when {
        isLogin && !scrollState.canScrollForward -> {
            // The request is made only after the next frame has arrived.
            awaitFrame()
            acceptRequester.saveRequest()
        }
        isLogin && scrollState.canScrollForward -> {
            awaitFrame()
            toaRequester.saveRequest()
        }
        !isLogin && scrollState.canScrollForward -> {
            awaitFrame()
            toaRequester.saveRequest()
        }
    }
}
