/*
 * Builds the default player body rather than rendering it: the returned lambda lays the video and
 * the controls in one full-size Box that owns the key and focus hooks. Preview key events reach
 * StbPlayerPreviewKeyHandler before any focused child and are only reported. onKeyEvent sees what
 * the children leave unhandled. Focus state changes observed on the Box go to controlsHelper,
 * which is used only here. The handlers are remembered per playerStateHandler and per onKeyEvent,
 * so a new instance is made only when that argument changes.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent

import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Content of the default STB player: a full-size box with the video and the player controls on top of it.
 */
internal fun stbPlayerDefaultContent(
    playerStateHandler: StbPlayerStateHandler,
    controlsHelper: ControlsHelper,
    onKeyEvent: (KeyEvent) -> Boolean,
    playerStarterRequester: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    onPlayerEvent: (Any?) -> Unit,
    progressContent: @Composable (Modifier) -> Unit,
    topInfoContent: (@Composable (Modifier, FocusRequester) -> Unit)?,
    leftBottomContent: (@Composable (Modifier) -> Unit)?,
    topInfoRequester: FocusRequester,
    bottomContent: (@Composable (Modifier) -> Unit)?,
    leftBottomRequester: FocusRequester,
    progressRequester: FocusRequester,
    centerRequester: FocusRequester,
    rightContent: (@Composable (Modifier) -> Unit)?,
    rightRequester: FocusRequester,
    playControlsVisible: Boolean,
    onControlsVisibilityChanged: (Boolean) -> Unit,
): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent(remember(playerStateHandler) { StbPlayerPreviewKeyHandler(playerStateHandler) })
            .onKeyEvent(remember(onKeyEvent) { { event: KeyEvent -> onKeyEvent(event) } })
            .onFocusChanged { focusState -> controlsHelper.onFocusChanged(focusState) }
    ) {
        // Placed first so the Box draws it underneath the controls.
        VideoComponent(playerStateHandler)
        // Arguments are passed by position, and many share a type (FocusRequester, nullable
        // composables), so their order must match StbPlayerControls or they swap without a compile
        // error.
        StbPlayerControls(
            playerStateHandler,
            playerStarterRequester,
            extendedStateController,
            onPlayerEvent,
            progressContent,
            topInfoContent,
            leftBottomContent,
            topInfoRequester,
            bottomContent,
            leftBottomRequester,
            progressRequester,
            centerRequester,
            rightContent,
            rightRequester,
            playControlsVisible,
            onControlsVisibilityChanged,
        )
    }
}
