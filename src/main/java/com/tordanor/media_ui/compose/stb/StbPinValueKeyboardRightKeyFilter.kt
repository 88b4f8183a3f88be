package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

/**
 * Stateless key filter that returns true for DirectionRight on key-down and key-up alike, and
 * false for every other key.
 */
object StbPinValueKeyboardRightKeyFilter : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? =
        (input as KeyEvent).key == Key.DirectionRight
}
