/*
 * Waits one Android frame with awaitFrame, then calls saveRequest on the requester every time.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestFocusOnFrame(requester: FocusRequester) {
    awaitFrame()
    requester.saveRequest()
}
