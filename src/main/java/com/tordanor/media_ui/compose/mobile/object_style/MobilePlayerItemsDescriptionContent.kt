/*
 * Packages every argument that MobilePlayerItemsDescription needs, so the player description
 * overlay can be drawn later by invoking this object from composable code. The box scope, state
 * handler, extended state controller, fade and pause flags, feature parameters and info slot are
 * fixed at construction and never change afterwards.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.mobile.object_style.mobile.MobilePlayerItemsDescription
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerExtendedStateParams
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

internal class MobilePlayerItemsDescriptionContent(
    private val scope: BoxScope,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val isFadeOnly: Boolean,
    private val internalFeatureParams: InternalFeatureParams,
    private val playerInfoContent: @Composable (PlayerExtendedStateParams) -> Unit,
    private val isKeepControlsOnPause: Boolean
) {
    @Composable
    operator fun invoke() {
        // MobilePlayerItemsDescription is an extension on BoxScope, so the stored scope supplies
        // the receiver; the other six values pass through in constructor order.
        scope.MobilePlayerItemsDescription(
            playerStateHandler,
            extendedStateController,
            isFadeOnly,
            internalFeatureParams,
            playerInfoContent,
            isKeepControlsOnPause
        )
    }
}
