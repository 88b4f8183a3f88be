/*
 * A callable whose behaviour is chosen by classId. Id 0 snaps a requested value to the start,
 * middle or end of the rewind range and reports it. Any other id replays a zero drag and then ends
 * the gesture.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2

import androidx.compose.ui.util.lerp

import kotlin.math.abs

internal class SliderLambda(
    private val sliderState: CustomSliderV2State,
    private val classId: Int,
) : (Any?) -> Any {

    override fun invoke(update: Any?): Any =
        when (classId) {
            0 -> {
                val value = (update as Float).coerceIn(
                    sliderState.barState.rewindRange.start,
                    sliderState.barState.rewindRange.endInclusive,
                )

                // Snap to the nearest of the start, middle and end of the rewind range
                var minDistance = value
                var closestValue = value
                // Example: a rewindRange of 0..100 and an update of 60 give candidates 0, 50 and
                // 100, with distances 60, 10 and 40, so closestValue becomes 50. Because the test
                // is <=, the later candidate wins a tie.
                for (i in 0..2) {
                    val lerp = lerp(
                        sliderState.barState.rewindRange.start,
                        sliderState.barState.rewindRange.endInclusive,
                        i.toFloat() / 2,
                    )
                    val distance = lerp - value
                    if (abs(distance) <= minDistance) {
                        minDistance = abs(distance)
                        closestValue = lerp
                    }
                }

                // Returns true after reporting the snapped value and the finish callback; returns
                // false when the value is already current.
                if (closestValue != sliderState.valueState.floatValue) {
                    if (closestValue != sliderState.valueState.floatValue) {
                        sliderState.onValueChange(closestValue)
                    }
                    sliderState.onValueChangeFinished?.invoke()
                    true
                } else {
                    false
                }
            }

            else -> {
                // A zero delta still applies any pending pressOffset, so a tap moves the thumb to
                // the press point before the gesture end runs.
                sliderState.dispatchRawDelta(0f)
                sliderState.gestureEndAction.invoke()
                Unit
            }
        }
}
