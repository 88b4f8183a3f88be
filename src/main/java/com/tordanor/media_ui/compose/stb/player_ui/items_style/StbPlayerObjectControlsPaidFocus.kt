/*
 * After one frame, calls saveRequest on the given requester when the current media object is paid
 * and not blocked.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.coroutines.android.awaitFrame

suspend fun StbPlayerObjectControlsPaidFocus(playerStateHandler: StbPlayerStateHandler, requester: FocusRequester) {
    // Waits a frame so that focus is touched only after this frame's composition.
    awaitFrame()
    with(playerStateHandler.currentTordanorMediaObject.itemAccessProperties.value) {
        // isLocked is not checked. Example: locked, paid and not blocked passes here, while the
        // locked focus function rejects it.
        if (isPaidContent && !isBlocked) {
            try {
                // Exceptions are caught the same way as in the locked focus function.
                requester.saveRequest()
            } catch (e: Exception) {
                // focus failures are ignored
            }
        }
    }
}
