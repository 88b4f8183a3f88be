package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

// Waits one frame so the field is attached before requesting focus
internal suspend fun requestFocusAfterFrame(focusRequester: FocusRequester) {
    awaitFrame()
    // Cancellation during the frame wait skips the focus request.
    focusRequester.requestFocus()
}
