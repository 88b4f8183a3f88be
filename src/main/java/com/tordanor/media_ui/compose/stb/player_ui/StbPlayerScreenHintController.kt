/*
 * Keeps the latest media action in observable Compose state, together with its wall-clock time and
 * a flag telling whether its runtime class matches the action before it.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tordanor.media_ui.compose.MediaAction

class StbPlayerScreenHintController {

    private val _lastAction: MutableState<LastActionTimeStamp?> = mutableStateOf(null)
    val lastAction: MutableState<LastActionTimeStamp?> = _lastAction

    fun sendAction(action: MediaAction?) {
        _lastAction.value = LastActionTimeStamp(
            lastAction = action,
            timestamp = System.currentTimeMillis(),
            isSame = action != null && _lastAction.value?.lastAction?.let { value ->
                value::class == action::class
            } ?: false,
        )
    }
}
