/*
 * Turns remote-control key events into keyboard callbacks and focus moves for the set-top
 * keyboard. StbKeyboardRemoteInputHandler routes Backspace, digit-labelled keys and Back to
 * callbacks. remoteInputHandler wires it into a Modifier and uses the presence of a Back action to
 * decide whether Back is consumed. StbKeyboardDirectionKeyHandler covers Up, Down and Left: Up,
 * and Left when redirected, go to a callback with its FocusRequester, and the others move focus
 * through the FocusManager. A handler that returns true keeps the event from the key handlers
 * after it.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import android.text.TextUtils

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

class StbKeyboardRemoteInputHandler(
    private val onBackSpace: () -> Unit,
    private val onKeyPressed: (String) -> Unit,
    private val onBack: () -> Unit,
    private val proceedBack: Boolean
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val keyCode: Key = keyEvent.key
        // The digit test reads only the native display label, so a key labelled 5 passes "5" to
        // onKeyPressed.
        val key = keyEvent.nativeKeyEvent.displayLabel.toString()
        val action: KeyEventType = keyEvent.type

        return if (keyCode == Key.Backspace) {
            if (action == KeyEventType.KeyDown) onBackSpace.invoke()

            // Key up is consumed as well, though only key down calls back, so the release of a
            // handled key does not reach other handlers.
            true
        } else if (TextUtils.isDigitsOnly(key)) {
            if (action == KeyEventType.KeyDown) onKeyPressed.invoke(key)

            true
        } else if (keyCode == Key.Back) {
            if (action == KeyEventType.KeyDown) onBack.invoke()

            // True only when remoteInputHandler was given onBackPressed; otherwise the event goes
            // on unconsumed.
            proceedBack
        } else {
            false
        }
    }
}

/**
 * Hands the remote's Back, digit and Backspace keys to the callbacks; the screen's own Back action
 * consumes the key, and without one Back goes on to the screen's BackHandler.
 */
fun Modifier.remoteInputHandler(
    onBackPressed: (() -> Unit)? = null,
    onKeyPressed: (String) -> Unit = {},
    onBackSpace: () -> Unit = {},
): Modifier = onKeyEvent(StbKeyboardRemoteInputHandler(onBackSpace, onKeyPressed, onBackPressed ?: {}, onBackPressed != null))

/**
 * On key down, Up (and Left when [redirectLeft] is set) is passed to [onDirection] with [focusRequester];
 * Down, and Left otherwise, move focus through [focusManager].
 */
class StbKeyboardDirectionKeyHandler(
    private val onDirection: (KeyEvent, FocusRequester) -> Unit,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val redirectLeft: Boolean
) : Function1<KeyEvent, Boolean> {
    // Right, and every key-up event, fall through as unhandled.
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var handled = false
        if (keyEvent.type == KeyEventType.KeyDown) {
            val keyCode: Key = keyEvent.key
            if (keyCode == Key.DirectionUp) {
                onDirection(keyEvent, focusRequester)
                handled = true
            } else if (keyCode == Key.DirectionDown) {
                focusManager.moveFocus(FocusDirection.Down)
                handled = true
            } else if (keyCode == Key.DirectionLeft) {
                if (redirectLeft) {
                    onDirection(keyEvent, focusRequester)
                } else {
                    focusManager.moveFocus(FocusDirection.Left)
                }
                handled = true
            }
        }
        return handled
    }
}
