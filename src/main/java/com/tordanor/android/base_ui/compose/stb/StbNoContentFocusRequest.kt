/*
 * run waits one frame and then requests focus on the held requester, so the request happens on the
 * next frame rather than immediately.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

private class StbNoContentFocusRequest(
    val requester: FocusRequester,
) {
    suspend fun run() {
        awaitFrame()
        requester.requestFocus()
    }
}
