/*
 * Receives each MobileBarState emission, picks the state to show, and pushes it to both the slider
 * state and the held bar state. When not dragging, a non-null userBarState replaces the emitted
 * state. While dragging, the userBarState is shown with its barRange swapped for the range
 * currently held.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2State

import kotlinx.coroutines.flow.FlowCollector

internal class PipPlayerSeekBarStateCollector(
    private val sliderState: CustomSliderV2State,
    private val isDragged: State<Boolean>,
    private val barStateHolder: MutableState<MobileBarState>,
) : FlowCollector<MobileBarState> {
    override suspend fun emit(value: MobileBarState) {
        val updateValue = if (!isDragged.value) {
            value.userBarState ?: value
        } else {
            // While dragging, the user bar keeps the range currently shown
            if (value.userBarState != null) {
                value.userBarState?.copy(
                    barRange = barStateHolder.value.barRange
                ) ?: value
            } else value
        }

        sliderState.updateBarState(updateValue)
        // The held value supplies barRange for the next emission that arrives while dragging.
        barStateHolder.value = updateValue
    }
}
