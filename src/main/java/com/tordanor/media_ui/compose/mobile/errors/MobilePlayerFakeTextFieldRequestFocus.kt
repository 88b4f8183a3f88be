package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.awaitFrame

/**
 * Runs as a coroutine that requests focus on the given requester.
 */
class MobilePlayerFakeTextFieldRequestFocus(private val requester: FocusRequester) : suspend (CoroutineScope) -> Unit {

    // Waits one frame so the field is attached before requesting focus
    override suspend fun invoke(scope: CoroutineScope) {
        awaitFrame()
        requester.requestFocus()
    }
}
