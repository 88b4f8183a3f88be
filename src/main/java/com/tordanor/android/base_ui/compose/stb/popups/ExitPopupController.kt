/*
 * Holds the exit popup's visibility as Compose state; show and hide set it, and readers recompose
 * when it changes.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class ExitPopupController {
    private val _isVisible: MutableState<Boolean> = mutableStateOf(false)
    val isVisible: State<Boolean> = _isVisible

    fun show() {
        _isVisible.value = true
    }

    fun hide() {
        _isVisible.value = false
    }
}
