/*
 * Waits one display frame, then requests focus, giving the composition a frame to attach the
 * requester's target.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

suspend fun requestFocusAfterFrame(requester: FocusRequester) {
    awaitFrame()
    requester.requestFocus()
}
