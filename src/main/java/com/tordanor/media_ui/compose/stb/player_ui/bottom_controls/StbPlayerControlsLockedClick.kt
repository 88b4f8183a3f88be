/*
 * When invoked as a plain callback, switches the extended player state to Locked, carrying the
 * focus requester captured at construction.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController

internal class StbPlayerControlsLockedClick(
    private val extendedStateController: StbPLayerExtendedStateController,
    private val requester: FocusRequester,
) : () -> Unit {

    override fun invoke() {
        // A new Locked state is built on each invocation, always with the same requester.
        extendedStateController.updateExtendedState(
            PlayerExtendedState.Locked(requester)
        )
    }
}
