/*
 * Holds the seven inputs of StbPlayerObjectControlsPaid and renders that composable when invoked.
 * Nothing is transformed on the way, and the captured values decide the output completely.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.push.StbPlayerObjectControlsPaid
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * The FocusRequester is the one the caller created, and keeping it lets the caller move focus to
 * settings from outside this object.
 */
class StbPlayerObjectControlsBottomPaid(
    private val playerStateHandler: StbPlayerStateHandler,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val settingsRequester: FocusRequester,
    private val backButtonKeyAction: (KeyEvent) -> Boolean,
    private val additionalButtons: @Composable (Modifier) -> Unit,
    private val infoContent: @Composable (Modifier) -> Unit,
    private val internalFeatureParams: InternalFeatureParams?
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        StbPlayerObjectControlsPaid(
            playerStateHandler,
            extendedStateController,
            settingsRequester,
            backButtonKeyAction,
            additionalButtons,
            infoContent,
            internalFeatureParams,
        )
    }
}
