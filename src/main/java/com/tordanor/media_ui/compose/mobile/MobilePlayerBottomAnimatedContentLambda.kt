/*
 * Builds the bottom panel content shown inside an animated visibility block. The top content is
 * chosen by orientation, then comes either an ads info row with an ads seek bar or the regular
 * seek bar. The choice between them reads a Compose State, so a change to it recomposes this
 * content. Both seek bars share the same horizontal padding. Each drops its bottom padding when
 * minimizing is both possible and enabled.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

/**
 * Only adsVisible is read as state; the other inputs are fixed for this instance.
 */
private class MobilePlayerBottomAnimatedContentLambda(
    private val isVertical: Boolean,
    private val handler: MobilePlayerStateHandler,
    private val state: VisibilityState,
    private val controller: StbPLayerExtendedStateController,
    private val params: PlayerButtonsFeatureParams,
    private val isMinimized: Boolean,
    private val canMinimize: Boolean,
    private val adsVisible: State<Boolean>,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Read once so both padding branches below use the same feature flag.
        val isMinimizeEnabled = params.isMinimizeEnabled
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (isVertical) {
                MobilePlayerBottomComponentVerticalTopContent(handler, state, controller, params, isMinimized)
            } else {
                MobilePlayerBottomComponentHorizontalTopContent(handler, state, controller, params, isMinimized)
            }
            // Reading the value during composition subscribes this block, so toggling ads swaps
            // the seek bars without a new instance.
            if (adsVisible.value) {
                MobilePlayerAdsInfoRow(handler)
                // Bottom padding is zero only when canMinimize and isMinimizeEnabled are both
                // true; for example, canMinimize true with the feature disabled keeps the
                // value16dp gap.
                MobilePlayerAdsSeekBarComponent(
                    modifier =
                        Modifier.padding(
                            start = appDimens.value16dp,
                            top = 0.dp,
                            end = appDimens.value16dp,
                            bottom = if (canMinimize && isMinimizeEnabled) 0.dp else appDimens.value16dp,
                        ),
                    handler = handler,
                )
            } else {
                MobilePlayerSeekBarComponent(
                    deps = handler,
                    modifier =
                        Modifier.padding(
                            start = appDimens.value16dp,
                            top = 0.dp,
                            end = appDimens.value16dp,
                            bottom = if (canMinimize && isMinimizeEnabled) 0.dp else appDimens.value16dp,
                        ),
                    visibility_state = state,
                )
            }
        }
    }
}
