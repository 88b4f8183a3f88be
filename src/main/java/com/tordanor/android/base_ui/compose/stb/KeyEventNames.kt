/*
 * Turns Android key events into short lowercase names and provides the composition local for the
 * key events manager. getKeyNameFromEvent uses the key's printable label when it has one,
 * otherwise a fixed table of hardware, navigation and editing keys, and then normalises the name
 * to one lowercase word.
 */
@file:JvmName("LocalKeyEventsManagerKt")

package com.tordanor.android.base_ui.compose.stb

import android.view.KeyEvent

import androidx.compose.runtime.compositionLocalOf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Without a provider, the default manager runs on an IO scope with the default callbacks, so it
 * never reports the UI as blocked or a session as refreshed.
 */
val LocalKeyEventManager = compositionLocalOf<LocalKeyEventsManager> {
    LocalKeyEventsManager(CoroutineScope(Dispatchers.IO))
}

fun getKeyNameFromEvent(event: KeyEvent): String {
    // The label test reads as (not NUL and not control) or space. A space label passes it but is
    // then dropped as blank, so the space key reaches the table and becomes space.
    val keyCode = event.keyCode

    // Use the character/label if it's a printable, non-blank character (e.g., 'a', '1', '-').
    val baseKey = event.displayLabel.takeIf { it != '\u0000' && !it.isISOControl() || it == ' ' }?.toString()
        ?.takeIf { it.trim().isNotEmpty() }
        ?: when (keyCode) {
            // Non-printable keys (Hardware Keys, Controls, Navigation)
            KeyEvent.KEYCODE_VOLUME_UP -> "volume_up"
            KeyEvent.KEYCODE_VOLUME_DOWN -> "volume_down"
            KeyEvent.KEYCODE_VOLUME_MUTE -> "volume_mute"
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> "media_play_pause"
            KeyEvent.KEYCODE_MEDIA_STOP -> "media_stop"
            KeyEvent.KEYCODE_MEDIA_REWIND -> "media_rewind"
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> "media_fast_forward"
            KeyEvent.KEYCODE_MEDIA_NEXT -> "media_next"
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> "media_previous"
            KeyEvent.KEYCODE_DPAD_UP -> "dpad_up"
            KeyEvent.KEYCODE_DPAD_DOWN -> "dpad_down"
            KeyEvent.KEYCODE_DPAD_LEFT -> "dpad_left"
            KeyEvent.KEYCODE_DPAD_RIGHT -> "dpad_right"
            KeyEvent.KEYCODE_DPAD_CENTER -> "dpad_center"
            KeyEvent.KEYCODE_POWER -> "power"
            KeyEvent.KEYCODE_ENDCALL -> "end_call"
            KeyEvent.KEYCODE_MENU -> "menu"
            KeyEvent.KEYCODE_SEARCH -> "search"
            KeyEvent.KEYCODE_BACK -> "back"
            KeyEvent.KEYCODE_HOME -> "home"
            // HOME and MOVE_HOME both map to home, so callers cannot tell them apart.
            KeyEvent.KEYCODE_MOVE_HOME -> "home"
            KeyEvent.KEYCODE_DEL -> "backspace"
            KeyEvent.KEYCODE_FORWARD_DEL -> "delete"
            KeyEvent.KEYCODE_SPACE -> "space"
            else -> "unknown_key"
        }

    // Final check to ensure Key value is not blank
    val finalKeyName = baseKey.takeIf { it.trim().isNotEmpty() }
        ?: KeyEvent.keyCodeToString(keyCode).let { code ->
            if (code.startsWith("KEYCODE_")) code.substring(8) else code
        }

    // Final value should be a single word without spaces
    val singleWord = finalKeyName
        .trim()
        .replace(" ", "_")
        .lowercase()

    // For example, a key labelled 'A' returns a, an unlabelled DPAD_UP returns dpad_up, and an
    // unlisted unlabelled key returns unknown_key.
    return singleWord
}
