/*
 * Wraps the external player component as a composable lambda, so it can be passed wherever a
 * no-argument composable is expected; invoking it renders StbPlayerObjectExternalComponent with
 * the four stored values.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class StbPlayerObjectExternalContent(
    private val extendedStateController: StbPLayerExtendedStateController,
    private val extendedStateContent: (
        @Composable ColumnScope.(
            controlsHelper: ControlsHelper?
        ) -> Unit
    )?,
    private val playerStateHandler: StbPlayerStateHandler,
    private val internalFeatureParams: InternalFeatureParams
) : (@Composable () -> Unit) {

    /**
     * Marked composable so this call can run inside composition.
     */
    @Composable
    override fun invoke() {
        StbPlayerObjectExternalComponent(extendedStateController = extendedStateController, extendedStateContent = extendedStateContent, playerStateHandler = playerStateHandler, internalFeatureParams = internalFeatureParams)
    }
}
