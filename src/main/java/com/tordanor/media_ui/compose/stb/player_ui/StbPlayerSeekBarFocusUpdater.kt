/*
 * Stores on the player state handler whether the seek bar currently has focus, and sends a
 * focus_on analytics event only when focus is newly gained.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

fun syncSeekBarFocus(
    playerStateHandler: StbPlayerStateHandler,
    focusHelper: StbFocusHelper,
    progressRequester: FocusRequester,
    isFocusedState: State<Boolean>,
) {
    val isFocused = isFocusedState.value
    if (isFocused) {
        // The stored flag is read before it is overwritten below, so repeated calls while focused
        // send no duplicate events.
        if (!playerStateHandler.isSeekComponentFocusActive) {
            playerStateHandler.controlsHelper?.sendAnalyticEvent(
                AnalyticsEvent.UiChangeEvent("seekbar", "seekbar", "focus_on"),
            )
        }
    }

    playerStateHandler.isSeekComponentFocusActive = isFocused
    focusHelper
}
