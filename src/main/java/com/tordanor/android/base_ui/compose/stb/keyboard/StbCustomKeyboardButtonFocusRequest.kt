/*
 * Requests focus only for a selected, focusable button. It suspends until the next frame and then
 * repeats the request.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

import com.tordanor.android.base_ui.compose.common.saveRequest

suspend fun requestFocusWhenSelected(
    isSelected: Boolean,
    canBeFocused: Boolean,
    focusRequester: FocusRequester,
) {
    if (isSelected && canBeFocused) {
        focusRequester.saveRequest()
        // Request again after the next frame
        awaitFrame()
        focusRequester.saveRequest()
    }
}
