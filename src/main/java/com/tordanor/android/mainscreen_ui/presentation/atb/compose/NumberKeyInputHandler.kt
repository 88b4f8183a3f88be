/*
 * Feeds digit key presses into the QCS controller's input. It works as a key-event callback and
 * returns whether the event was consumed.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.isValidKeyForNumberKeyboardCompose

class NumberKeyInputHandler(
    private val barController: NavBarController,
    private val qcsController: StbQCSController,
) : Function1<KeyEvent, Boolean> {

    // Consumes number keys while QCS is enabled; digits are appended on key down.
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        var result = false

        if (barController.isQcsEnable()) {
            // A number key's key down and key up are both reported as consumed while QCS is
            // enabled. Only the key down adds a digit.
            if (isValidKeyForNumberKeyboardCompose(keyEvent.key.keyCode)) {
                result = true
                if (keyEvent.type == KeyEventType.KeyDown) {
                    // The digit text comes from the native event's number, not from the Compose
                    // key code.
                    val key = nativeEvent.number.toString()
                    qcsController.inputAdd(key)
                }
            }
        }
        return result
    }
}
