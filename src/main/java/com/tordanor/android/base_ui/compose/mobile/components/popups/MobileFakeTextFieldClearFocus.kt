package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.tordanor.android.base_ui.compose.common.Keyboard

// Drops the fake text field focus once the keyboard is no longer open
internal fun clearFocusIfKeyboardClosed(focusManager: FocusManager, keyBoardState: State<Keyboard>, fakeTextIsFocused: MutableState<Boolean>) {
    // Acts only while the fake field holds focus, so repeated calls do nothing; force clears it
    // regardless.
    if (keyBoardState.value != Keyboard.Opened && fakeTextIsFocused.value) {
        focusManager.clearFocus(true)
    }
}
