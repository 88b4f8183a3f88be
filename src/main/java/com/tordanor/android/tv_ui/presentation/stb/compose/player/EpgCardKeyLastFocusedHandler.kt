/*
 * A key handler for an EPG card that turns a left press into a request for the last focused
 * element, and leaves every other key unhandled.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Consumes left presses; on key down the result of requestLastFocusedData decides consumption
class EpgCardKeyLastFocusedHandler(
    private val requestLastFocusedData: () -> Boolean
) : Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        // Any argument that is not a KeyEvent throws ClassCastException here.
        val keyEvent = it as KeyEvent
        if (keyEvent.key == Key.DirectionLeft) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                return requestLastFocusedData()
            }
            // A left key-up is consumed without calling the callback, so only key-down triggers
            // it.
            return true
        }
        return false
    }
}
