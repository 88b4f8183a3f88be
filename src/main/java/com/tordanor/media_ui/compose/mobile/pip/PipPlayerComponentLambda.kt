/*
 * Holds the nine inputs of a pip player screen and forwards them to PipPlayerComponentContent when
 * the object itself is invoked. Callers can then treat it as a single no-argument composable. The
 * values are fixed at construction, so new inputs need a new instance.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

class PipPlayerComponentLambda(
    private val modifier: Modifier,
    private val mediaObject: TordanorMediaObject,
    private val handler: PipPlayerHandler,
    private val stateController: StbPLayerExtendedStateController,
    private val firstAction: () -> Unit,
    private val contentSlot: @Composable BoxScope.(Boolean) -> Unit,
    private val params: PlayerButtonsFeatureParams,
    private val secondAction: () -> Unit,
    private val isFullPip: Boolean
) {
    /**
     * The operator form lets an instance be called as instance() from inside composition. That
     * call is legal only in a composable context.
     */
    @Composable
    operator fun invoke() {
        // Arguments are positional, so this order must match PipPlayerComponentContent's parameter
        // list, which differs from this constructor's order.
        PipPlayerComponentContent(
            modifier,
            mediaObject,
            stateController,
            handler,
            params,
            firstAction,
            secondAction,
            contentSlot,
            isFullPip
        )
    }
}
