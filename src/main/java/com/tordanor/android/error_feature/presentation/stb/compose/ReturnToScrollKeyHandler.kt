/*
 * Reacts only to a Direction Up key press by running the supplied callback and consuming the
 * event; every other key is left unconsumed.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/**
 * Handler for key events that should trigger return to scroll focus
 */
internal class ReturnToScrollKeyHandler(
    private val returnToScrollLambda: () -> Unit,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        when (keyEvent.type) {
            KeyEventType.KeyDown -> {
                // The key is built from the native event's key code, so the match is made on the
                // raw platform key code.
                when (Key(nativeEvent.keyCode)) {
                    Key.DirectionUp -> {
                        returnToScrollLambda.invoke()
                        return true
                    }

                    else -> return false
                }
            }
        }
        // Key-up and any other event type reach this line and report the event as unhandled, so it
        // keeps propagating.
        return false
    }
}
