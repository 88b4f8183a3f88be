/*
 * Only a default item asks for focus: it waits for the next frame with awaitFrame and then calls
 * requestFocus, otherwise returning at once.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestFocusAfterFrame(
    isDefault: Boolean,
    focusRequester: FocusRequester,
) {
    if (isDefault) {
        awaitFrame()
        focusRequester.requestFocus()
    }
}
