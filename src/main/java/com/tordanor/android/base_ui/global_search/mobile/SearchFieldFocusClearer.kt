/*
 * Drops focus from the search field once the keyboard is no longer open, but only while the field
 * is marked as focused.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.Keyboard

private class SearchFieldFocusClearer(
  private val manager: FocusManager,
  private val focusRequester: FocusRequester,
  private val keyboardState: State<Keyboard>,
  private val isFocused: MutableState<Boolean>,
) {
  fun clearFocusIfKeyboardClosed() {
    // If either the keyboard reports Opened or the field is not focused, nothing happens.
    if (keyboardState.value != Keyboard.Opened && isFocused.value) {
      // The true argument forces focus to clear even if a focused child has captured it.
      manager.clearFocus(true)
      // Releases any focus capture held through this requester, so focus is not kept on the field.
      focusRequester.freeFocus()
    }
  }
}
