/*
 * Moves focus to the given requester once a frame has passed, but only when the current media item
 * is locked and is neither paid nor blocked.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestLockedFocus(
    playerStateHandler: StbPlayerStateHandler,
    requester: FocusRequester,
) {
    // The access state is read after the next frame, not when the call is made.
    awaitFrame()
    val itemAccessProperties = playerStateHandler.currentTordanorMediaObject.itemAccessProperties.value
    // For example, an item that is locked and paid gets no focus request here.
    if (itemAccessProperties.isLocked && !itemAccessProperties.isPaidContent && !itemAccessProperties.isBlocked) {
        // Any exception from requestFocus is swallowed, so focus simply stays where it was.
        try {
            requester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
