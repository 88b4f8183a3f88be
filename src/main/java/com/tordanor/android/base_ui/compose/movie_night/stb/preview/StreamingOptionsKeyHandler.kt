/*
 * Builds a key handler for the streaming options view: Back closes it, and other keys are
 * swallowed until the options have loaded.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private fun streamingOptionsKeyHandler(
    close: () -> Unit, isOptionsLoaded: Boolean,
): (KeyEvent) -> Boolean {
    // isOptionsLoaded is captured when the handler is built, so a new handler is needed once
    // loading ends.
    return {
        when (it.key) {
            Key.Back -> {
                if (it.type == KeyEventType.KeyDown) {
                    close()
                }
                // Both the down and up events of Back are consumed, but only the down event
                // closes.
                true
            }

            else -> {
                // Other keys are consumed until the options are loaded
                !isOptionsLoaded
            }
        }
    }
}
