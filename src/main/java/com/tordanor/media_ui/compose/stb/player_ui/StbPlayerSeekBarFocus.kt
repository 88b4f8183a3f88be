package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

// Sends the seek bar focus event only when the seek bar was not focused before.
fun handleSeekBarFocus(
    focusHelper: StbFocusHelper,
    focusRequester: FocusRequester,
    stateHandler: StbPlayerStateHandler,
) {
    // The flag is checked before it is set, so repeated focus calls report only once. A null
    // controls helper skips the event but still sets the flag.
    if (!stateHandler.isSeekComponentFocusActive) stateHandler.controlsHelper?.sendAnalyticEvent(
        AnalyticsEvent.UiChangeEvent(
            "seekbar",
            "seekbar",
            "focus_on",
        ),
    )
    stateHandler.isSeekComponentFocusActive = true
}
