/*
 * Collects the seek controller's barState into a BarStateCollector built from the slider state and
 * the bar-state holder.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2State

/**
 * Suspends for as long as the collection runs, returning only when barState completes or the
 * calling coroutine is cancelled.
 */
internal suspend fun collectAdsBarState(
    playerStateHandler: MobilePlayerStateHandler,
    state: CustomSliderV2State,
    barStateDelegate: MutableState<MobileBarState>,
) = playerStateHandler.seekStateController.barState.collect(
    BarStateCollector(
        state = state,
        barStateDelegate = barStateDelegate,
    ),
)
