/*
 * Captures every argument of MobilePlayerBottomComponent, so the call can be passed around as a
 * composable function object and repeated unchanged each time it is invoked.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

/**
 * The three flags are forwarded by position, so their order must match the last three parameters
 * of MobilePlayerBottomComponent.
 */
private class MobilePlayerBottomLambda(
    private val modifier: Modifier,
    private val handler: MobilePlayerStateHandler,
    private val controller: StbPLayerExtendedStateController,
    private val state: VisibilityState,
    private val params: PlayerButtonsFeatureParams,
    private val isMinimized: Boolean,
    private val flag1: Boolean,
    private val flag2: Boolean,
    private val flag3: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments go by position in constructor order, so reordering fields changes which
        // parameter gets each value.
        MobilePlayerBottomComponent(
            modifier,
            handler,
            controller,
            state,
            params,
            isMinimized,
            flag1,
            flag2,
            flag3,
        )
    }
}
