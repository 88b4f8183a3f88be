/*
 * Click handler for the locked state: when invoked, it switches the extended-state controller to
 * PlayerExtendedState.Locked, carrying the FocusRequester it was built with.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController

internal class StbPlayerObjectControlsLockedClickAction(
    private val extendedStateController: StbPLayerExtendedStateController,
    val requester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        // The same requester instance is passed on each click, so the Locked state gets the
        // caller's focus target.
        extendedStateController.updateExtendedState(PlayerExtendedState.Locked(requester))
    }
}
