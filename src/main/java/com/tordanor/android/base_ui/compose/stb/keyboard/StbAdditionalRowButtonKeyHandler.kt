package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

// Consumes a right press only on the last button of the row.
class StbAdditionalRowButtonKeyHandler(
    private val isLast: Boolean
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val keyCode: Key = keyEvent.key

        // There is no key type check, so the last button consumes both the down and the up of a
        // right press.
        return if (keyCode == Key.DirectionRight) {
            isLast
        } else false
    }
}
