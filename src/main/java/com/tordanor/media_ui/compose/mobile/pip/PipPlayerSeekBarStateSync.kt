/*
 * Connects the handler's seekStateController.barState flow to a PipPlayerSeekBarStateCollector
 * built from the slider state, drag flag and bar-state holder, so each bar-state emission updates
 * both.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2State

internal class PipPlayerSeekBarStateSync(
    private val playerStateHandler: PipPlayerHandler,
    private val sliderState: CustomSliderV2State,
    private val isDragged: State<Boolean>,
    private val barStateHolder: MutableState<MobileBarState>,
) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun sync() {
        playerStateHandler.seekStateController.barState.collect(
            PipPlayerSeekBarStateCollector(
                sliderState,
                isDragged,
                barStateHolder,
            )
        )
    }
}
