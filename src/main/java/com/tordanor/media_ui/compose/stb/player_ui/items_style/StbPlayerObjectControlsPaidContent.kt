/*
 * Composable entry point for the paid-content player controls in this package. It forwards to a
 * function from another package and owns no state or layout.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.push.StbPlayerObjectControlsPaid
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerInfoParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Same shape as the locked wrapper, but it delegates to
 * StbPlayerObjectControlsPaid; arguments go by position, and the two
 * PlayerInfoParams lambdas share a type.
 */
@Composable
fun StbPlayerObjectControlsPaidContent(
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (PlayerInfoParams) -> Unit,
    infoContent: @Composable (PlayerInfoParams) -> Unit,
    internalFeatureParams: InternalFeatureParams,
) {
    // Each of the seven parameters is passed on unchanged, so the controller, the settings
    // FocusRequester and the back-key handler take effect only inside the callee.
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
