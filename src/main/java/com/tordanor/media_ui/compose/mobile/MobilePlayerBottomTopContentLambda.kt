/*
 * Wraps the top part of the bottom panel as a composable function object. It passes the captured
 * handler, visibility state, controller, params and minimized flag to a vertical or horizontal
 * layout.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

private class MobilePlayerBottomTopContentLambda(
    private val handler: MobilePlayerStateHandler,
    private val state: VisibilityState,
    private val controller: StbPLayerExtendedStateController,
    private val params: PlayerButtonsFeatureParams,
    private val isMinimized: Boolean,
    private val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Zero selects the vertical layout, the reverse of the buttons selector, where zero means
        // horizontal.
        when (this.classId) {
            0 -> MobilePlayerBottomComponentVerticalTopContent(handler, state, controller, params, isMinimized)
            else -> MobilePlayerBottomComponentHorizontalTopContent(handler, state, controller, params, isMinimized)
        }
    }
}
