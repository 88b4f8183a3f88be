/*
 * Feeds each barState emission from the seek controller into a PipPlayerSeekBarCollector, which
 * gets the slider state, the dragged flag and the bar-state holder.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2State
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerSeekBarCollector

/**
 * Unlike collectAdsBarState, the collector also receives isDraggedDelegate; the call suspends
 * until barState completes or the coroutine is cancelled.
 */
internal suspend fun collectSeekBarState(
    playerStateHandler: MobilePlayerStateHandler,
    state: CustomSliderV2State,
    isDraggedDelegate: State<Boolean>,
    barStateDelegate: MutableState<MobileBarState>,
) = playerStateHandler.seekStateController.barState.collect(
    PipPlayerSeekBarCollector(
        state = state,
        isDraggedDelegate = isDraggedDelegate,
        barStateDelegate = barStateDelegate,
    ),
)
