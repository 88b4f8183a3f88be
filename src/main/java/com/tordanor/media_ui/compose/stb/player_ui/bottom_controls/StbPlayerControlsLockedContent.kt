/*
 * Captures six player-control arguments and, when invoked as a composable, passes them to
 * DeepLinkProvider.StbPlayerControlsLocked to render the locked bottom controls.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

internal class StbPlayerControlsLockedContent(
    private val playerStateHandler: StbPlayerStateHandler,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val settingsRequester: FocusRequester,
    private val backButtonKeyAction: (KeyEvent) -> Boolean,
    private val additionalButtons: @Composable RowScope.() -> Unit,
    private val infoContent: @Composable ColumnScope.(Modifier) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments are passed by position, so reordering the constructor fields or this list must
        // keep them aligned with the callee's parameter order: state handler, controller, settings
        // requester, back-key action, additional buttons, then info content.
        DeepLinkProvider.StbPlayerControlsLocked(
            playerStateHandler,
            extendedStateController,
            settingsRequester,
            backButtonKeyAction,
            additionalButtons,
            infoContent
        )
    }
}
