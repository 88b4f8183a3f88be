/*
 * Handles D-pad presses for a keyboard button, acting only on key-down and returning true when it
 * consumes the event. The first and last buttons redirect focus through jumpFocus. Other buttons
 * move focus left through the FocusManager. Up is consumed only when an up action is supplied.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class StbCustomKeyboardButtonDisabledModifierKeyHandler(
    private val isFirst: Boolean,
    private val isLast: Boolean,
    private val jumpFocus: (JumpFocus) -> Unit,
    private val onKeyLeftAction: (() -> Unit)?,
    private val onKeyUpAction: (() -> Unit)?,
    private val focusManager: FocusManager,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return (if (keyEvent.type == KeyEventType.KeyDown) {
            // Left on the first button runs the custom left action if one is given, else calls
            // jumpFocus with RIGHT. Both cases consume the event.
            if (Key(keyEvent.nativeKeyEvent.keyCode) == Key.DirectionLeft && isFirst) {
                if (onKeyLeftAction != null) {
                    onKeyLeftAction.invoke()
                } else {
                    jumpFocus(JumpFocus.RIGHT)
                }
                true
            } else if (Key(keyEvent.nativeKeyEvent.keyCode) == Key.DirectionRight && isLast) {
                jumpFocus(JumpFocus.LEFT)
                true
            } else if (Key(keyEvent.nativeKeyEvent.keyCode) == Key.DirectionLeft && !isFirst) {
                focusManager.moveFocus(FocusDirection.Left)
                true
            } else if (Key(keyEvent.nativeKeyEvent.keyCode) == Key.DirectionUp) {
                onKeyUpAction?.invoke()
                onKeyUpAction != null
            } else {
                false
            }
        } else {
            false
        })
    }
}
