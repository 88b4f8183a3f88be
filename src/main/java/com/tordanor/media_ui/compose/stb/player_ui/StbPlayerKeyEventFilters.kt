package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

/**
 * Reusable onKeyEvent filters: returning true marks a key handled, and false lets it propagate.
 */
class StbPlayerKeyEventFilters {
    companion object {
        // Never handles the event.
        val Consume: (KeyEvent) -> Boolean = { false }

        // Handles every key except Back.
        val NotBack: (KeyEvent) -> Boolean = { event ->
            event.key != Key.Back
        }
    }
}
