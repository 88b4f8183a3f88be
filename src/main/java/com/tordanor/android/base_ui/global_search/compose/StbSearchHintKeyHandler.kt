/*
 * Handles key presses on a search hint. On key-down, Up on the first hint and Left, Back and Right
 * on any hint are forwarded to the external callback together with the hint's focus requester, and
 * the handler returns true to consume them. Every other key and action, including key-up, returns
 * false so other handlers see the event.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import android.view.KeyEvent as AndroidKeyEvent

class StbSearchHintKeyHandler(
    private val isFirst: Boolean,
    private val onExternalKeyEvents: (KeyEvent, FocusRequester) -> Unit,
    private val focusRequester: FocusRequester
) : Function1<KeyEvent, Boolean> {
    override operator fun invoke(keyEvent: KeyEvent): Boolean {
        when (keyEvent.nativeKeyEvent.action) {
            AndroidKeyEvent.ACTION_DOWN -> {
                // Up is forwarded only for the first hint, so on other hints it is not consumed.
                if (keyEvent.key == Key.DirectionUp && isFirst) {
                    onExternalKeyEvents.invoke(keyEvent, focusRequester)
                    return true
                } else if (keyEvent.key == Key.DirectionLeft || keyEvent.key == Key.Back) {
                    onExternalKeyEvents.invoke(keyEvent, focusRequester)
                    return true
                } else if (keyEvent.key == Key.DirectionRight) {
                    onExternalKeyEvents.invoke(keyEvent, focusRequester)
                    return true
                }
            }
        }

        return false
    }
}
