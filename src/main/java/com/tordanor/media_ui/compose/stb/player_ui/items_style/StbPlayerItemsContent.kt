/*
 * Lays out the full-screen item-style player as a box that receives every key event, holds the
 * main player focus requester and groups its children for focus. The video surface is drawn first
 * and the object controls are layered over it. Focus changes of the box are written into the
 * controls helper, so it knows whether the player area or its visible controls hold attention.
 * Most constructor values are passed straight through to the controls composable.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent

import com.tordanor.android.base_ui.compose.CoilLoader
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

internal class StbPlayerItemsContent(
    private val mainPlayerRequester: FocusRequester,
    private val onKeyEvent: (KeyEvent) -> Boolean,
    private val visibleControlHelper: ControlsHelper,
    private val playerUXParameters: PlayerUXParameters,
    private val playerStateHandler: StbPlayerStateHandler,
    private val progressRequester: FocusRequester,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val backButtonKeyAction: Function1<KeyEvent, Boolean>,
    private val additionalButtons: @Composable (StbPlayerStateHandler) -> Unit,
    private val extendedStateContent: @Composable (PlayerExtendedState, StbPlayerStateHandler) -> Unit,
    private val infoContent: @Composable (StbPlayerStateHandler) -> Unit,
    private val playlistContent: @Composable (StbPlayerStateHandler) -> Unit,
    private val settingsRequester: FocusRequester,
    private val playerParams: PlayerDataParams,
    private val isShowSubtitleButton: Boolean,
) {

    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onKeyEvent(remember { { event: KeyEvent -> onKeyEvent.invoke(event) } })
                .focusRequester(mainPlayerRequester)
                .focusGroup()
                .onFocusChanged {
                    // The raw focus flag is stored first; the player then counts as focused when
                    // the box itself has focus or the controls show any state other than Gone.
                    visibleControlHelper.lastViewFocusedValue = it.isFocused
                    visibleControlHelper.updatePlayerFocused(
                        visibleControlHelper.lastViewFocusedValue || visibleControlHelper.controlsState.value !is StbControlsState.Gone
                    )
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Video is composed before the controls, so the controls draw on top of it inside the
            // box.
            CoilLoader.StbPlayerItemVideoComponent(playerStateHandler, showErrorInfo = true, listenRotation = true)

            StbPlayerObjectControls(
                playerStateHandler,
                progressRequester = progressRequester,
                extendedStateController,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons,
                extendedStateContent,
                infoContent,
                playlistContent,
                settingsRequester,
                playerParams.internalFeatureParams,
                showUpNextIfPossible = true,
                isShowSubtitleButton,
            )
        }
    }
}
