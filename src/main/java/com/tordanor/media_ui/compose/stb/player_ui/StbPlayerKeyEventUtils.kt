package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.media_ui.compose.stb.RequestFocusByHashCodeHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * True when seeking is enabled or the bar already has an offset, and the position is still
 * below the range end. A position held in userBarState wins over the bar's own value when
 * present.
 */
fun StbPlayerStateHandler.canSeekForwardOnLiveBar(): Boolean {
    val barState = seekStateController.barState.value
    val currentValue = barState.userBarState?.currentValue ?: barState.currentValue
    return (barState.isSeekEnable || barState.offset != 0.0f) && currentValue < barState.barRange.endInclusive
}

/**
 * Handles a horizontal key event on the live bar that is not a key-down. A short press either
 * moves focus to the buttons or restores the default controls, and a long press does nothing
 * more.
 */
fun StbPlayerDefaultSeekKeyContext.handleLiveHorizontalNonKeyDownShortPress(keyEvent: KeyEvent) {
    // A press held for 350 ms or more is not a short press
    val isLongPress = keyEvent.nativeKeyEvent.eventTime - keyEvent.nativeKeyEvent.downTime >= 350
    if (playerUXParameters.isButtonsStateEnable) {
        if (!isLongPress) {
            // The focus target is identified by the buttons requester's hash code, rendered as
            // a string.
            focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(buttonsRequester.hashCode().toString(), null)
            visibleControlHelper.updateControlsState(StbControlsState.Buttons())
        }
        return
    }
    if (!isLongPress) {
        // Without the buttons state, only a short press resets the controls.
        visibleControlHelper.setupDefaultState()
    }
}

/**
 * Delegates to the player state handler. The seek it reports shows as a hint, and focus moves to
 * the progress bar of the Rewind controls.
 */
fun StbPlayerDefaultSeekKeyContext.performSeekRewindWithFocus(keyEvent: KeyEvent): Boolean =
    playerStateHandler.onKeyEvent(keyEvent) { action ->
        screenHintController.sendAction(action)
        focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(progressRequester.hashCode().toString(), null)
        visibleControlHelper.updateControlsState(StbControlsState.Rewind)
    }
