package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.RequestFocusByHashCodeHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Groups the state handler, focus helpers, progress and buttons requesters, hint controller and UX
 * parameters so seek key handling receives them together.
 */
data class StbPlayerDefaultSeekKeyContext(
    val playerStateHandler: StbPlayerStateHandler,
    val focusHelper: StbFocusHelper,
    val progressRequester: FocusRequester,
    val buttonsRequester: FocusRequester,
    val visibleControlHelper: ControlsHelper,
    val screenHintController: StbPlayerScreenHintController,
    val playerUXParameters: PlayerUXParameters,
) {
    /**
     * Puts the controls in Rewind with focus on the progress bar and seeks by the key: Right and
     * fast-forward move ahead, the others back. Key up ends the seek; key down sends the hint.
     * The key is always consumed.
     */
    fun performSeekRewindWithFocus(keyEvent: KeyEvent): Boolean {
        focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(progressRequester.hashCode().toString(), null)
        if (visibleControlHelper.controlsState.value !is StbControlsState.Rewind) {
            visibleControlHelper.updateControlsState(StbControlsState.Rewind)
        }
        val forward = keyEvent.key == Key.DirectionRight || keyEvent.key == Key.MediaFastForward
        val seekController = playerStateHandler.seekStateController
        val result = if (forward) seekController.doFastForward(keyEvent) else seekController.doRewind(keyEvent)
        if (keyEvent.type == KeyEventType.KeyDown) {
            screenHintController.sendAction(
                if (forward) MediaAction.FastForward(isSuccess = result) else MediaAction.Rewind(isSuccess = result),
            )
        }
        return true
    }

    /**
     * The release of Right on a live bar: it ends a seek that a held key started; a short tap,
     * which started none, opens the buttons instead.
     */
    fun handleLiveHorizontalNonKeyDownShortPress(keyEvent: KeyEvent) {
        if (playerStateHandler.seekStateController.barState.value.userBarState != null) {
            performSeekRewindWithFocus(keyEvent)
        } else if (keyEvent.type == KeyEventType.KeyUp) {
            focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(buttonsRequester.hashCode().toString(), null)
            visibleControlHelper.updateControlsState(StbControlsState.Buttons())
        }
    }
}

/** True while the live bar's position, the user's pending one first, is short of the live edge. */
fun StbPlayerStateHandler.canSeekForwardOnLiveBar(): Boolean {
    val barState = seekStateController.barState.value
    return (barState.userBarState ?: barState).currentValue < barState.barRange.endInclusive
}
