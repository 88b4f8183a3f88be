/*
 * Restores focus to the last active requester after one frame, unless the set-top-box keyboard is
 * showing.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestLastActiveFocus(
    keyboardState: StbKeyboardController,
    lastActiveFocusRequester: MutableState<FocusRequester?>,
) {
    // Returns at once, without waiting a frame, while the keyboard state reports visible.
    if (keyboardState.keyboardState.value.isVisible) return

    awaitFrame()
    // A null requester means nothing is requested.
    lastActiveFocusRequester.value?.let { saveRequest(it) { } }
}
