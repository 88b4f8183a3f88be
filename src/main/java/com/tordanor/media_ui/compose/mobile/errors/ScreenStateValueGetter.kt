/*
 * Turns the current media object's access properties into an ErrorState.Locked or null. Only an
 * item that is locked, not blocked and not paid content produces a Locked state, built from its
 * content title and media analytic id; every other combination gives null.
 */
package com.tordanor.media_ui.compose.mobile.errors

import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

@Suppress("FunctionName", "ClassName")
class ScreenStateValueGetter(
    private val playerStateHandler: MobilePlayerStateHandler,
) : Function0<ErrorState.Locked?> {
    override fun invoke() = playerStateHandler.getCurrentTordanorMediaObject().itemAccessProperties.run {
        // For example, isLocked=true, isBlocked=false and isPaidContent=true give null, so paid
        // items never reach the PIN screen.
        if (this.isLocked && !this.isBlocked && !this.isPaidContent) {
            ErrorState.Locked(
                playerStateHandler.getCurrentTordanorMediaObject().getContentTitle(),
                playerStateHandler.getCurrentTordanorMediaObject().getMediaAnalyticId(),
            )
        } else {
            null
        }
    }
}
