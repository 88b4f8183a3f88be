/*
 * Invoking it with a scope and drag delta runs the wrapped state's gesture end action.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2

import kotlinx.coroutines.CoroutineScope

class CustomSliderV2DragHandler(
    private val state: CustomSliderV2State,
) {
    suspend operator fun invoke(scope: CoroutineScope, delta: Float) {
        state.gestureEndAction()
    }
}
