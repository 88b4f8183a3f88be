/*
 * Tracks which extended player panel is open and restores focus when a panel closes. The panel is
 * held as Compose state that pairs the current state with the one before it. updateExtendedState
 * opens a panel or disables it, and onBack returns to the previous state. The Info key handler
 * opens the EPG panel on key down. Focus moves to a state's prevRequester, and any exception from
 * requestFocus is swallowed.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class StbPLayerExtendedStateController {

    /**
     * The first value is the current state and the second is the one it replaced; both start as
     * Disable.
     */
    private val _extendedState: MutableState<PlayerExtendedStateData> = mutableStateOf(PlayerExtendedStateData(PlayerExtendedState.Disable, PlayerExtendedState.Disable))

    val extendedState = _extendedState

    fun onBack() {
        try {
            extendedState.value.state.prevRequester?.requestFocus()
        } catch (_: Exception) {
        }
        // This promotes oldState to current and sets the new oldState to Disable, so a second
        // onBack lands on Disable.
        _extendedState.value = PlayerExtendedStateData(extendedState.value.oldState, PlayerExtendedState.Disable)
    }

    fun updateExtendedState(newState: PlayerExtendedState) {
        // Repeats are ignored so that oldState is not overwritten with the current state.
        if (newState == extendedState.value.state) {
            return
        }
        if (newState == PlayerExtendedState.Disable) {
            // This runs before the state is replaced so that the closing state's requester can
            // still be read.
            requestBackFocus()
            _extendedState.value = PlayerExtendedStateData(newState, newState)
        } else {
            // For example, opening EPG from (Disable, Disable) gives (EPG, Disable), and onBack
            // then gives (Disable, Disable).
            _extendedState.value = PlayerExtendedStateData(newState, extendedState.value.state)
        }
    }

    // Uses the current state's requester, or the previous state's one if there is none
    private fun requestBackFocus() {
        val prevRequester = extendedState.value.state.prevRequester ?: extendedState.value.oldState.prevRequester
        if (prevRequester != null) {
            try {
                prevRequester.requestFocus()
            } catch (_: Exception) {
            }
        }
    }

}

@Composable
fun rememberStbPLayerExtendedStateController() = remember {
    StbPLayerExtendedStateController()
}

/**
 * The Info key opens the player's EPG panel; it is consumed on both key down and key up.
 */
@Composable
fun rememberInfoKeyOpensEpg(controller: StbPLayerExtendedStateController, requester: FocusRequester): (KeyEvent) -> Boolean = remember {
    { event ->
        if (event.key == Key.Info) {
            if (event.type == KeyEventType.KeyDown) {
                controller.updateExtendedState(PlayerExtendedState.EPG(requester))
            }
            true
        } else {
            false
        }
    }
}
