/*
 * After a locked action succeeds, hides the player controls and then disables the extended player
 * state.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class LockedActionSuccessHandler(
    private val playerStateHandler: StbPlayerStateHandler,
    private val extendedStateController: StbPLayerExtendedStateController
) : (Int) -> Unit {
    override fun invoke(timeSpan: Int) {
        // With no controls helper on the handler, the controls step is skipped and only the
        // extended state changes.
        playerStateHandler.controlsHelper?.updateControlsState(StbControlsState.Gone(null))
        extendedStateController.updateExtendedState(PlayerExtendedState.Disable)
    }
}
