/*
 * Suspends for one frame and then calls saveRequest on the requester, but only when
 * isFocusedByDefault is true; otherwise it returns at once.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

internal suspend fun awaitFrameThenRequestFocus(
    isFocusedByDefault: Boolean,
    focusRequester: FocusRequester
) {
    if (isFocusedByDefault) {
        awaitFrame()
        focusRequester.saveRequest()
    }
}
