/*
 * Picks one of three focus requesters for the player's initial focus and stores it on the shared
 * focus helper as a hash-code id, without calling requestFocus itself.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.media_ui.compose.stb.RequestFocusByHashCodeHelper
import com.tordanor.media_ui.compose.stb.StbFocusHelper

// Focuses the top info if present, else the left bottom content, else the progress bar.
internal suspend fun setInitialFocusRequest(
    focusHelper: StbFocusHelper,
    topInfoContent: Function<*>?,
    topInfoRequester: FocusRequester,
    leftBottomContent: Function<*>?,
    leftBottomRequester: FocusRequester,
    progressRequester: FocusRequester,
) {
    // The content lambdas are only null-checked, never invoked; the id is the chosen requester's
    // hashCode as a string.
    focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(
        id = if (topInfoContent != null) topInfoRequester.hashCode().toString() else if (leftBottomContent != null) leftBottomRequester.hashCode().toString() else progressRequester.hashCode().toString(),
        null
    )
}
