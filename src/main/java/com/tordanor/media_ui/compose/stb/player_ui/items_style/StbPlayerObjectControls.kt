/*
 * Builds the set-top-box player's control layer by stacking children in one full-screen Box, which
 * draws them in order, so later ones sit on top. A single controls state is derived from the state
 * handler and given to the overlay and the top bar. The bottom bar gets most of the callbacks,
 * focus requesters and flags, and the top bar gets the info content. The extended-state component
 * and a circular progress indicator are drawn last.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_ui.compose.StbPlayerObjectExternalComponent
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.my_list_ui.StbPlayerObjectControlsBottom
import com.tordanor.android.utils.device.StbPlayerObjectControlsTop
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerCircularProgress
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerOverlayComponent

/**
 * Takes no state of its own apart from the remembered modifier and the derived controls state.
 * Every other input is passed on to child composables.
 */
@Composable
fun StbPlayerObjectControls(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (
        isAnyDialogShown: () -> Boolean,
        setIsModalVisible: (isAnyModalVisible: Boolean) -> Unit,
        controlsState: StbControlsState,
    ) -> Unit,
    extendedStateContent: @Composable (
        StbPLayerExtendedStateController,
        () -> Unit,
        () -> Unit,
        PlayerMediaPlaybackState,
    ) -> Unit,
    infoContent: @Composable (
        StbControlsController,
        StbPlayerCallbacksBundle,
        InternalFeatureParams,
    ) -> Unit,
    playlistContent: (
        @Composable (
            StreamList,
            StbPlayerCallbacksBundle,
            InternalFeatureParams,
        ) -> Unit
    ),
    settingsRequester: FocusRequester,
    internalFeatureParams: InternalFeatureParams,
    isKeepControlsOnPause: Boolean,
    isShowSubtitleButton: Boolean,
) {
    // The remembered modifier below keeps the value from the first composition. Later
    // recompositions parse it again, but the gradient does not use the new result.
    val gradientColor = Color(AndroidColor.parseColor("#111111"))
    // Gradient runs from the full color at the bottom edge to a faint tint at the top.
    val gradMod = remember {
        // drawWithCache keeps the brush between draws and builds it again only when the drawn size
        // changes. This matters because the brush depends on size.height.
        Modifier.drawWithCache {
            // startY is the bottom and endY is the top, so stop 0.0 falls on the bottom edge. For
            // a height of 1080, y=1080 gets the full color and y=0 gets alpha 0.1.
            val gradient = Brush.verticalGradient(
                colorStops = arrayOf(
                    0.0f to gradientColor,
                    1.0f to gradientColor.copy(alpha = 0.1f),
                ),
                startY = size.height,
                endY = 0.0f,
            )
            // onDrawBehind paints the rectangle before the content of whatever element carries
            // this modifier.
            onDrawBehind {
                drawRect(gradient)
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Reading the state inside derivedStateOf lets the Box recompose when the controls state
        // changes. When controlsHelper or its state is null, the result falls back to Gone(null).
        // With no keys, remember keeps the handler it captured on first composition.
        val state = remember { derivedStateOf { playerStateHandler.controlsHelper?.controlsState?.value ?: StbControlsState.Gone(null) } }
        // The overlay is the first child, so it and its gradient draw beneath the control bars.
        StbPlayerOverlayComponent(gradMod,playerStateHandler,state.value)
        // isLive is true only when the current media object's streamType is Live. The bottom bar
        // computes the same value separately.
        StbPlayerObjectControlsTop(
            modifier = Modifier.align(Alignment.TopStart),
            controlsState = state.value,
            isLive = playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live,
            playerStateHandler = playerStateHandler,
            infoContent = infoContent,
            internalFeatureParams = internalFeatureParams
        )

        StbPlayerObjectControlsBottom(
            modifier = Modifier.align(Alignment.BottomStart),
            playerStateHandler = playerStateHandler,
            progressRequester = progressRequester,
            extendedStateController = extendedStateController,
            backButtonKeyAction = backButtonKeyAction,
            additionalButtons = additionalButtons,
            infoContent = infoContent,
            isLive = playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live,
            playlistContent = playlistContent,
            settingsRequester = settingsRequester,
            internalFeatureParams = internalFeatureParams,
            isKeepControlsOnPause = isKeepControlsOnPause,
            isShowSubtitleButton = isShowSubtitleButton,
        )
        // This is drawn after both bars, so the extended-state content can cover them.
        StbPlayerObjectExternalComponent(extendedStateController,extendedStateContent,playerStateHandler,internalFeatureParams)
        // This is the last child, so the progress indicator draws above everything else in the
        // Box.
        StbPlayerCircularProgress(playerStateHandler)
    }
}
