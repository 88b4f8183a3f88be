/*
 * Holds two key-event predicates in a companion object: one matches no event, the other matches
 * only the right direction key.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

internal class CustomGradientButtonFakeFocusKeyFilter {
    companion object {
        val ExactKey = { _: KeyEvent ->
            false
        }

        /**
         * The event type is not checked, so both the press and the release of the right key give
         * true.
         */
        val DirectionRightKey = { event: KeyEvent ->
            event.key == Key.DirectionRight
        }
    }
}
