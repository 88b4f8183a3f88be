/*
 * Composable wrapper that shows the locked-content player controls from this package by handing
 * every argument straight to StbPlayerObjectControlsLocked; it adds no state, layout or logic of
 * its own.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.epg_ui.presentation.StbPlayerObjectControlsLocked
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerInfoParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Parameters mirror the callee's list one for one, so a change to that signature has to be copied
 * here.
 */
@Composable
fun StbPlayerObjectControlsLockedContent(
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (PlayerInfoParams) -> Unit,
    infoContent: @Composable (PlayerInfoParams) -> Unit,
    internalFeatureParams: InternalFeatureParams,
) {
    // Arguments go by position in declaration order; additionalButtons and infoContent share one
    // lambda type, so swapping them would still compile.
    StbPlayerObjectControlsLocked(
        playerStateHandler,
        extendedStateController,
        settingsRequester,
        backButtonKeyAction,
        additionalButtons,
        infoContent,
        internalFeatureParams,
    )
}
