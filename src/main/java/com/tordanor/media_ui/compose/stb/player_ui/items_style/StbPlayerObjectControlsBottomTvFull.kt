/*
 * Captures the nine inputs of StbPlayerObjectTvControlsFull in one object that can be passed
 * around and invoked as composable content. Invoking it forwards them in declaration order and
 * adds no behaviour of its own.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.cast.StbPlayerObjectTvControlsFull
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Compared with the base full wrapper it adds infoContent but drops the keep-controls-on-pause and
 * subtitle-button flags. The controls state is again a snapshot value fixed at construction.
 */
class StbPlayerObjectControlsBottomTvFull(
    private val playerStateHandler: StbPlayerStateHandler,
    private val progressRequester: FocusRequester,
    private val state: StbControlsState,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val settingsRequester: FocusRequester,
    private val backButtonKeyAction: (KeyEvent) -> Boolean,
    private val additionalButtons: @Composable (Modifier) -> Unit,
    private val infoContent: @Composable (Modifier) -> Unit,
    private val internalFeatureParams: InternalFeatureParams?
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        StbPlayerObjectTvControlsFull(
            playerStateHandler,
            progressRequester,
            state,
            extendedStateController,
            settingsRequester,
            backButtonKeyAction,
            additionalButtons,
            infoContent,
            internalFeatureParams,
        )
    }
}
