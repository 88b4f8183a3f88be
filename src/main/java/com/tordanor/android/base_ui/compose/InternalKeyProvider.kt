package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.input.key.KeyEvent

/**
 * Stays null unless a provider above sets a key event.
 */
val LocalInternalKeyStateProvider = compositionLocalOf<KeyEvent?> {
    null
}
