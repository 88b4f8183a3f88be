package com.tordanor.android.base_ui.compose.stb.keyboard

import android.view.KeyEvent as NativeKeyEvent

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/**
 * The modifier provides to block left press for first cell, and right press for last one.
 * In that way focus will not be able to move out from row.
 * */
class StbKeyboardButtonDisabledModifierHandler(
    private val isFirst: Boolean,
    private val jumpFocus: (JumpFocus) -> Unit,
    private val isLast: Boolean
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent: NativeKeyEvent = keyEvent.nativeKeyEvent
        val keyCode: Key = Key(nativeEvent.keyCode)
        val action: KeyEventType = keyEvent.type
        // Only key down is acted on and consumed. The matching key up always passes through.
        return if (action == KeyEventType.KeyDown) {
            // Left on the first cell and right on the last are both consumed, so focus cannot
            // leave the row.
            if (Key.DirectionLeft == keyCode && isFirst) {
                jumpFocus(JumpFocus.RIGHT)
                true
            } else if (Key.DirectionRight == keyCode && isLast) {
                jumpFocus(JumpFocus.LEFT)
                true
            } else false
        } else {
            false
        }
    }
}
