/*
 * Handles key events for quick channel selection outside the dialog: it can be passed wherever a
 * KeyEvent-to-Boolean function is taken. Number keys go to the controller on KeyDown.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.isValidKeyForNumberKeyboardCompose

class StbQCSComponentKeyHandler(private val qcsController : StbQCSController) : Function1<KeyEvent, Boolean> {

    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        var result = false
        when {
            isValidKeyForNumberKeyboardCompose(event.key.keyCode) -> {
                if (event.type == KeyEventType.KeyDown) qcsController.inputAdd(keyEvent.number.toString())
                // True on both KeyDown and KeyUp of a number key marks the event as handled, and
                // any other key returns false.
                result = true
            }
        }

        return result
    }
}
