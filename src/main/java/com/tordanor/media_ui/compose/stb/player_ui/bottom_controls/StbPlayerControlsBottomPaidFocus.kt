/*
 * After one frame, calls saveRequest on the requester when the current media item is paid and not
 * blocked; the locked flag is not checked here.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestPaidFocus(
    playerStateHandler: StbPlayerStateHandler,
    requester: FocusRequester,
) {
    // Suspends until the next frame before the access properties are read.
    awaitFrame()
    val itemAccessProperties = playerStateHandler.currentTordanorMediaObject.itemAccessProperties.value
    // Paid and blocked takes no action; paid and locked but not blocked still reaches the request.
    if (itemAccessProperties.isPaidContent && !itemAccessProperties.isBlocked) {
        // Exceptions are caught and dropped, so failing to focus never reaches the calling
        // coroutine.
        try {
            requester.saveRequest()
        } catch (e: Exception) {
        }
    }
}
