/*
 * For items focused by default, waits one frame and then calls saveRequest on the requester; other
 * items return without waiting.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

suspend fun saveRequestAfterFrame(isFocusedByDefault: Boolean, focusRequester: FocusRequester) {
    if (isFocusedByDefault) {
        awaitFrame()
        focusRequester.saveRequest()
    }
}
