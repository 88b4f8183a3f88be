/*
 * Builds a key callback for the expanded description that consumes all Back events but closes the
 * description only on key down.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal fun stbTvShowExpandedDescriptionBackKeyHandler(onCloseExpandedDescription: () -> Unit) =
    { keyEvent: KeyEvent ->
        when (keyEvent.key) {
            Key.Back -> {
                if (keyEvent.type == KeyEventType.KeyDown) onCloseExpandedDescription()
                // Consuming the key up too stops the Back release from propagating further.
                true
            }
            else -> {
                false
            }
        }
    }
