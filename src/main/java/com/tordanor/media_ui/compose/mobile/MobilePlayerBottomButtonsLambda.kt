/*
 * Adapts the bottom button row to a composable function object. It forwards the same handler,
 * modifier, controller, params and minimized flag to a horizontal or vertical layout chosen by an
 * integer selector.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

private class MobilePlayerBottomButtonsLambda(
    private val handler: MobilePlayerStateHandler,
    private val modifier: Modifier,
    private val controller: StbPLayerExtendedStateController,
    private val params: PlayerButtonsFeatureParams,
    private val isMinimized: Boolean,
    private val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Zero picks the horizontal buttons; every other value, including negatives, picks the
        // vertical ones.
        when (this.classId) {
            0 -> MobilePlayerBottomHorizontalButtonsComponent(handler, modifier, controller, params, isMinimized)
            else -> MobilePlayerBottomVerticalButtonsComponent(handler, modifier, controller, params, isMinimized)
        }
    }
}
