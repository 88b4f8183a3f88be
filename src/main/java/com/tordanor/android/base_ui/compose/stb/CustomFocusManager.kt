package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Focus shared between a list of categories and the grid beside it. The grid's state listener
 * stores the requester of its selected item; D-pad right on the list sends focus there.
 * isBlockInitFocusCanBeActivated lets a grid block its first automatic focus request once.
 */
class CustomFocusManager(val isBlockInitFocusCanBeActivated: Boolean = false) {
    var focusRequester: FocusRequester? = null
    var isBlockInitFocusEnable: Boolean = false

    fun onKeyEvent(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown || event.key != Key.DirectionRight) return false
        val requester = focusRequester ?: return false
        return runCatching { requester.requestFocus(); true }.getOrDefault(false)
    }
}
