package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

// Key handler for the left bottom content; it never consumes the event
object StbPlayerControlsLeftBottomKeyModifier : Function1<KeyEvent, Boolean> {

    /**
     * Returning false lets the event go on to other key handlers.
     */
    override fun invoke(event: KeyEvent): Boolean = when (event.key) {
        else -> false
    }
}
