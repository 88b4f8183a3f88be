/*
 * Wraps the geoblocked bottom-controls composable in a class that implements a composable function
 * type, so the full call can be handed around as one value and run later. The constructor captures
 * the player state handler, the extended-state controller, the settings focus requester, the
 * back-key handler and the two content slots. Invoking the object forwards each captured value
 * unchanged by name, so it adds no logic of its own.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.utils.device.StbPlayerControlsGeoBlocked
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Each instance fixes its arguments at construction, so a changed argument only takes effect in a
 * newly built instance.
 */
internal class StbPlayerControlsGeoBlockedContent(
    private val playerStateHandler: StbPlayerStateHandler,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val settingsRequester: FocusRequester,
    private val backButtonKeyAction: (KeyEvent) -> Boolean,
    private val additionalButtons: @Composable RowScope.() -> Unit,
    private val infoContent: @Composable ColumnScope.(Modifier) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments are passed by name, so the order of this list does not need to match the
        // callee's parameters.
        StbPlayerControlsGeoBlocked(
            playerStateHandler = playerStateHandler,
            extendedStateController = extendedStateController,
            settingsRequester = settingsRequester,
            backButtonKeyAction = backButtonKeyAction,
            additionalButtons = additionalButtons,
            infoContent = infoContent,
        )
    }
}
