/*
 * After one frame, moves focus to the given requester, but only when the current media object is
 * locked, free and not blocked.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.coroutines.android.awaitFrame

suspend fun StbPlayerObjectControlsLockedFocus(playerStateHandler: StbPlayerStateHandler, requester: FocusRequester) {
    // Waits for the next frame before touching focus, so composition from this frame has run
    // first.
    awaitFrame()
    // Access flags are read once, from the current value at that moment.
    with(playerStateHandler.currentTordanorMediaObject.itemAccessProperties.value) {
        // Example: locked and paid gives no focus here; the paid focus function handles that case.
        if (isLocked && !isPaidContent && !isBlocked) {
            try {
                requester.requestFocus()
            } catch (e: Exception) {
                // focus failures are ignored
            }
        }
    }
}
