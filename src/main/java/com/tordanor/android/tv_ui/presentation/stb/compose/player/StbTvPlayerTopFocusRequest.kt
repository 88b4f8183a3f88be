package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import kotlinx.coroutines.android.awaitFrame

// Waits one frame so the info card is laid out before focus is requested
suspend fun requestInfoFocusAfterFrame(focusHelper: StbFocusHelper, infoRequester: FocusRequester) {
    // If the calling coroutine is cancelled during this frame wait, no focus request is made.
    awaitFrame()
    focusHelper.checkByIdAndRequest(infoRequester)
}
