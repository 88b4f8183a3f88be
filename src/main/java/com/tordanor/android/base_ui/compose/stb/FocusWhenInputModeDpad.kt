/*
 * Moves focus to an item marked as default, but only while the input mode is Keyboard, as under
 * D-pad use; touch mode does nothing.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager

fun focusWhenInputModeDpad(
    inputMode: InputModeManager,
    isDefault: Boolean,
    focusRequester: FocusRequester
) {
    if (inputMode.inputMode == InputMode.Keyboard && isDefault) {
        focusRequester.requestFocus()
    }
}
