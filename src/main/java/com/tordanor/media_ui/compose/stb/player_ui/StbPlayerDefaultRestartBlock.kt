package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters

/**
 * Calls [StbPlayerDefault] again with the same arguments when the player has to be recomposed.
 */
internal fun stbPlayerDefaultRestartBlock(
    progressContent: @Composable (Modifier) -> Unit,
    leftBottomContent: (@Composable (Modifier) -> Unit)?,
    topInfoContent: (@Composable (Modifier, FocusRequester) -> Unit)?,
    extendedStateController: StbPLayerExtendedStateController,
    onPlayerEvent: (Any?) -> Unit,
    playerStarterRequester: FocusRequester,
    onKeyEvent: (KeyEvent) -> Boolean,
    bottomContent: (@Composable (Modifier) -> Unit)?,
    rightContent: (@Composable (Modifier) -> Unit)?,
    selectedMediaResolver: TordanorMediaResolverParams?,
    playerUXParameters: PlayerUXParameters,
    playControlsVisible: Boolean,
    onControlsVisibilityChanged: (Boolean) -> Unit,
): @Composable () -> Unit = {
    StbPlayerDefault(
        progressContent,
        leftBottomContent,
        topInfoContent,
        extendedStateController,
        onPlayerEvent,
        playerStarterRequester,
        onKeyEvent,
        bottomContent,
        rightContent,
        selectedMediaResolver,
        playerUXParameters,
        playControlsVisible,
        onControlsVisibilityChanged,
    )
}
