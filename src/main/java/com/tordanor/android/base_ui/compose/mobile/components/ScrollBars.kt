/*
 * Draws a thin, fading scrollbar on top of scrollable content. drawVerticalScrollbar passes down
 * to a geometry layer, which turns ScrollState into a thumb position and length. That layer gives
 * its drawing lambda to a composed layer. The composed layer owns the alpha animation, which
 * starts at zero, and hands it to the caller's suspend function, which runs the fade-out whenever
 * it chooses. Alpha is read while drawing, so fading needs no recomposition.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import android.view.ViewConfiguration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * Bar thickness in dp; it is converted to pixels at draw time with the current density.
 */
private const val Thickness = 4f

internal fun Modifier.drawVerticalScrollbar(
    state: ScrollState,
    roundedCornerRadius: Float,
    kSuspendFunction1: suspend (suspend (Unit) -> Unit) -> Unit,
): Modifier =
    drawScrollbar(state, Orientation.Vertical, false, null, roundedCornerRadius, kSuspendFunction1)

private fun Modifier.drawScrollbar(
    state: ScrollState,
    orientation: Orientation,
    reverseScrolling: Boolean,
    colorValue: Color? = null,
    roundedCornerRadius: Float = 0f,
    kSuspendFunction1: suspend (suspend (Unit) -> Unit) -> Unit,
): Modifier = drawScrollbar(
    orientation,
    reverseScrolling,
    colorValue,
    roundedCornerRadius,
    kSuspendFunction1
) { reverseDirection, atEnd, color, alpha, roundedCornerRadius ->
    // Draw scrollbar if scrolling is enabled
    if (state.maxValue > 0) {

        val canvasSize: Float
        val scrollAreaSize: Float
        when (orientation) {
            Orientation.Vertical -> {
                canvasSize = size.height
                val totalSize = state.maxValue + canvasSize
                // Thumb length is the visible share of the whole content: with height 1000 and
                // maxValue 1000, totalSize is 2000 and the thumb is 500 px long.
                val scrollDistancePercent = canvasSize / totalSize.toFloat()
                scrollAreaSize = scrollDistancePercent * canvasSize

                // Thumb start follows the same ratio: at value 500 it is 500/2000 × 1000 = 250,
                // and at value 1000 it is 500, so the thumb then ends exactly at the bottom edge.
                val scrollPercent = state.value.toFloat() / totalSize.toFloat()
                val offset = scrollPercent * canvasSize
                val thicknessPx = Thickness.dp.toPx()
                // atEnd is always true from the composed layer, so the vertical bar sits against
                // the right edge and the horizontal one along the bottom.
                val lineOffset = if (atEnd) {
                    size.width - thicknessPx
                } else {
                    0f
                }
                // Reversed scrolling mirrors the thumb: with the numbers above, offset 0 becomes
                // 1000 - 0 - 500 = 500, so the thumb starts in the bottom half.
                val barOffset = if (reverseDirection) canvasSize - offset - scrollAreaSize else offset

                drawRoundRect(
                    color = color,
                    topLeft = Offset(lineOffset, barOffset),
                    size = Size(thicknessPx, scrollAreaSize),
                    cornerRadius = CornerRadius(roundedCornerRadius),
                    alpha = alpha()
                )
            }

            Orientation.Horizontal -> {
                canvasSize = size.width
                val totalSize = state.maxValue + canvasSize
                val scrollDistancePercent = canvasSize / totalSize
                scrollAreaSize = scrollDistancePercent * canvasSize

                val scrollPercent = state.value / totalSize
                val offset = scrollPercent * canvasSize
                val thicknessPx = Thickness.dp.toPx()
                val lineOffset = if (atEnd) {
                    size.height - thicknessPx
                } else {
                    0f
                }
                val barOffset = if (reverseDirection) canvasSize - offset - scrollAreaSize else offset

                drawRoundRect(
                    color = color,
                    topLeft = Offset(barOffset, lineOffset),
                    size = Size(scrollAreaSize, thicknessPx),
                    cornerRadius = CornerRadius(roundedCornerRadius),
                    alpha = alpha()
                )
            }
        }


    }
}

private fun Modifier.drawScrollbar(
    orientation: Orientation,
    reverseScrolling: Boolean,
    colorValue: Color? = null,
    roundedCornerRadius: Float = 0f,
    kSuspendFunction1: suspend (suspend (Unit) -> Unit) -> Unit,
    drawScrollbar: DrawScope.(Boolean, Boolean, Color, () -> Float, Float) -> Unit
): Modifier = composed {
    val reverseDirection = when (orientation) {
        Orientation.Horizontal -> reverseScrolling
        Orientation.Vertical -> reverseScrolling
    }
    // Remembered so the fade state survives recomposition; starting at zero keeps the bar hidden
    // until the callback first runs.
    val alpha = remember { Animatable(0f) }
    // Keyed on the suspend function: passing a new instance cancels the running fade job and
    // starts another with the same alpha.
    LaunchedEffect(kSuspendFunction1) {
        fadeScrollbarContent(kSuspendFunction1, alpha)
    }

    Modifier.drawWithContent {
        drawContent()
        // Content is drawn first so the bar lands on top; alpha goes in as a lambda, so its value
        // is read during drawing and each animation frame only redraws.
        drawScrollbar(
            this,
            reverseDirection,
            true,
            colorValue ?: Color(0x5F646464),
            { alpha.value },
            roundedCornerRadius
        )

    }
}

/**
 * Uses the platform's scrollbar fade duration; fadeOutAfterDelay plays it after the platform
 * scroll delay.
 */
internal val FadeOutAnimationSpec = tween<Float>(durationMillis = ViewConfiguration.getScrollBarFadeDuration())
