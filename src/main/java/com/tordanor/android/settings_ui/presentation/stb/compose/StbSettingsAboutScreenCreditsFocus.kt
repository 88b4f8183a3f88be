/*
 * Requests focus on the credits button one frame after the credits screen has closed, then clears
 * the pending flag so each close leads to a single request.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

suspend fun focusCreditsButtonAfterFrame(
    creditsFocusRequester: FocusRequester,
    showCreditsScreen: MutableState<Boolean>,
    shouldFocusCreditsButton: MutableState<Boolean>,
) {
    // Does nothing while credits are shown or when no focus is pending.
    if (!showCreditsScreen.value && shouldFocusCreditsButton.value) {
        awaitFrame()
        creditsFocusRequester.saveRequest()
        shouldFocusCreditsButton.value = false
    }
}
