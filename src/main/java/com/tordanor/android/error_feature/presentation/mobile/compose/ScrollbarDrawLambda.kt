/*
 * Draws a vertical scrollbar thumb for a ScrollState as a rounded rectangle. Its length comes from
 * the viewport height, and its position is in proportion to the scroll offset. Nothing is drawn
 * when the content cannot scroll either way, and the alpha state is read at draw time so the thumb
 * can fade.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

internal class ScrollbarDrawLambda(
    private val state: ScrollState,
    private val sizeFactor: Float,
    private val offsetPx: Float,
    private val cornerDp: Dp,
    private val thumbRadius: Float,
    private val color: Color,
    private val alpha: State<Float>,
): (DrawScope) -> Unit {
    override operator fun invoke(
        scope: DrawScope
    ) {
        val maxValue = state.maxValue.toFloat()

        val viewportSize: Float = scope.size.height

        val startOffset: Float = state.value.toFloat()

        // For a 1000 px viewport, maxValue 2000 and sizeFactor 100, the thumb is 1000 / 20 = 50
        // px.
        val thumbSize: Float = viewportSize / (maxValue / sizeFactor)

        // A thumb at least as tall as the viewport is set to half the viewport, so 1000 becomes
        // 500.
        val thumbSizeCorrected = if (thumbSize >= viewportSize) viewportSize.div(2) else thumbSize

        // Subtracting the thumb leaves the distance its top edge can travel, so at value ==
        // maxValue the thumb ends flush with the bottom.
        val correctedViewportSize = viewportSize - thumbSizeCorrected

        val canScroll = state.canScrollForward || state.canScrollBackward

        if (canScroll) {
            // The thumb sits offsetPx to the right of the width edge, and cornerDp in pixels sets
            // its width.
            scope.drawRoundRect(
                color = color,
                topLeft = Offset(
                    (scope.size.width + offsetPx),
                    startOffset.div(maxValue) * correctedViewportSize
                ),
                size = Size(with(scope) { cornerDp.toPx() }, thumbSizeCorrected),
                cornerRadius = CornerRadius(thumbRadius, thumbRadius),
                alpha = alpha.value
            )
        }
    }
}
