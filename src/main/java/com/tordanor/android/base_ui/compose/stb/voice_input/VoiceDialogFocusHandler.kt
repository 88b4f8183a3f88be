/*
 * Sends one D-pad key to the language button: on key down of the configured key it calls
 * saveRequest on langRequester. Both the down and up events of that key are consumed, so default
 * focus movement never runs, while any other key passes through.
 */
package com.tordanor.android.base_ui.compose.stb.voice_input

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.common.saveRequest

/**
 * Implements the (KeyEvent) -> Boolean function type, so an instance can be passed straight to
 * Modifier.onKeyEvent.
 */
internal class VoiceDialogFocusHandler(
    private var langRequester: FocusRequester,
    private val direction: Key,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        return when {
            keyEvent.key == direction -> {
                // Only key down triggers the focus call; key up of the same key is still consumed
                // below.
                if (keyEvent.type == KeyEventType.KeyDown) {
                    langRequester.saveRequest()
                }
                true
            }

            else -> false
        }
    }
}
