package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity

/**
 * Whether the on-screen keyboard is shown.
 */
enum class Keyboard {
    Opened, Closed
}

/**
 * Follows the keyboard as the window's IME inset: open while the inset has any height.
 */
@Composable
fun keyboardAsState(): State<Keyboard> {
    val isImeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    return rememberUpdatedState(if (isImeVisible) Keyboard.Opened else Keyboard.Closed)
}

internal fun String.removeWhitespaces(): String {
    // Only leading and trailing whitespace is removed. Inner spaces stay.
    return this.trim()
}
