/*
 * Helpers for the slider state: they map positions to 0..1 fractions, snap positions to the
 * nearest tick and record where a press lands relative to the thumb.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.util.lerp

import kotlin.math.abs

/**
 * Example: start=10, end=210, pos=60 gives 0.25. A zero-width range gives 0 instead of dividing by zero.
 */
internal fun calcFraction(start: Float, end: Float, pos: Float) =
    (if (end - start == 0f) 0f else (pos - start) / (end - start)).coerceIn(0f, 1f)

internal fun snapValueToTick(
    current: Float,
    minPx: Float,
    maxPx: Float,
    tickFractions: FloatArray,
): Float {
    if (tickFractions.isEmpty()) return current
    // Example: ticks 0, 0.5 and 1 over 0..100 turn 60 into 50, since 50 lies 10 away and 100 lies
    // 40 away.
    return lerp(minPx, maxPx, tickFractions.minBy { abs(lerp(minPx, maxPx, it) - current) })
}

internal suspend fun PressGestureScope.sliderTapPress(
    state: CustomSliderV2State,
    pressPoint: Offset,
) {
    val x = pressPoint.x
    // In RTL layouts, x is mirrored against the total width so that it matches the measure
    // rawOffset uses.
    val currentOffsetX = if (state.isRtl) state.totalWidth.intValue - x else x
    state.pressOffset.floatValue = currentOffsetX - state.rawOffset.floatValue
}
