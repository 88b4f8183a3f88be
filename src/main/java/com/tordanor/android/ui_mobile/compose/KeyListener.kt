package com.tordanor.android.ui_mobile.compose

import androidx.compose.ui.input.key.KeyEvent

// Consumes every key event.
internal val KeyListener: (KeyEvent) -> Boolean = {
    true
}
