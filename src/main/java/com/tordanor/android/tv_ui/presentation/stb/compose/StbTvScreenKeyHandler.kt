/*
 * Maps two remote keys to channel jumps: the TV key sends SelectRecently and the native F11 code
 * sends SelectSpecialChannel. Each is consumed on key down and key up, with the action sent on key
 * down only. It runs after StbTvScreenBackKeyHandler in the combined listener, so it sees only
 * keys that handler left unconsumed.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import android.view.KeyEvent.KEYCODE_F11

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_core.TvAction

import kotlin.reflect.KFunction

class StbTvScreenKeyHandler(
    private val onAction: KFunction<Unit>,
) : Function1<KeyEvent, Boolean> {

    @Suppress("UNCHECKED_CAST")
    private val action = onAction as Function1<Action, Unit>

    override fun invoke(event: KeyEvent): Boolean {
        val key = event.key
        if (key == Key.Tv) {
            if (event.type == KeyEventType.KeyDown) action.invoke(TvAction.SelectRecently)
            return true
        }

        // Matched by the native key code (F11) rather than by a Key constant.
        if (key.nativeKeyCode == KEYCODE_F11) {
            if (event.type == KeyEventType.KeyDown) action.invoke(TvAction.SelectSpecialChannel)
            return true
        }

        return false
    }
}
