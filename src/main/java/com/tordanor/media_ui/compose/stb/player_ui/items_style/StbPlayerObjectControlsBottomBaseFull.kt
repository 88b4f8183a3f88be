/*
 * Bundles the inputs of the full base control set into one object that can itself be used as
 * composable content. A caller builds it once and passes it wherever a @Composable () -> Unit is
 * expected. Each invocation forwards all ten constructor values, in declaration order, to
 * StbPlayerBaseControlsFull. The object keeps no state beyond those captured values.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.push.StbPlayerBaseControlsFull
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * The state is a plain StbControlsState rather than a State, so it is fixed when the object is
 * built. Showing a different controls state needs a new instance.
 */
class StbPlayerObjectControlsBottomBaseFull(
    private val playerStateHandler: StbPlayerStateHandler,
    private val progressRequester: FocusRequester,
    private val state: StbControlsState,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val settingsRequester: FocusRequester,
    private val backButtonKeyAction: (KeyEvent) -> Boolean,
    private val additionalButtons: @Composable (Modifier) -> Unit,
    private val internalFeatureParams: InternalFeatureParams?,
    private val isKeepControlsOnPause: Boolean,
    private val isShowSubtitleButton: Boolean
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        StbPlayerBaseControlsFull(
            playerStateHandler,
            progressRequester,
            state,
            extendedStateController,
            settingsRequester,
            backButtonKeyAction,
            additionalButtons,
            internalFeatureParams,
            isKeepControlsOnPause,
            isShowSubtitleButton
        )
    }
}
