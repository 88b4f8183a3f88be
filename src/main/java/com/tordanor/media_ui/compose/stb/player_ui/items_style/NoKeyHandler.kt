/*
 * Key-event callback that consumes nothing: every event is reported as unhandled and passed on.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.ui.input.key.KeyEvent

internal class NoKeyHandler : Function1<KeyEvent, Boolean> {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        return false
    }

}
