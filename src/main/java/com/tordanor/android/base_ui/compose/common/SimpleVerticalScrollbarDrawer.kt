/*
 * Draws a vertical scrollbar for a ScrollState: a rounded track along the right edge with a thumb
 * painted over it. It is a function object that is handed a DrawScope, and both shapes fade with
 * the shared alpha state. It reads the scroll position and size on every call, so each frame shows
 * the state as it is at draw time.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

internal class SimpleVerticalScrollbarDrawer(private val scrollState: ScrollState, private val padding: Float, private val viewportScale: Float, private val endOffset: Dp, private val thickness: Dp, private val cornerRadius: Float, private val trackColor: Color, private val thumbColor: Color, private val alpha: State<Float>) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val maxValue: Int = scrollState.maxValue
            val isScrollInProgress: Boolean = scrollState.isScrollInProgress
            // Nothing is drawn when the content fits (maxValue 0), or when the bar is idle and has
            // faded to alpha 0.
            val drawScrollbar: Boolean = (isScrollInProgress || alpha.value > 0.0f) && (maxValue > 0)
            val height: Float = size.height
            val trackSize: Float = height - (2 * padding)
            if (drawScrollbar) {
                // Equal to trackSize * viewportScale / maxValue; e.g. track 400, viewportScale 400
                // and maxValue 800 give a thumb of 200.
                val proportionalThumbSize: Float = trackSize / (maxValue / viewportScale)
                // A thumb that would fill the whole track is drawn at half its length
                val scrollbarThumbSize: Float = if (proportionalThumbSize >= trackSize) trackSize / 2 else proportionalThumbSize
                // The thumb's end follows the scroll fraction, so the offset subtracts the thumb
                // length; e.g. value 400 of 800, track 400, padding 8 and thumb 200 give 200 + 8 -
                // 200 = 8.
                val scrollOffset: Float = scrollState.value.toFloat() / maxValue * trackSize + padding - scrollbarThumbSize
                val scrollEnd: Float = scrollOffset + scrollbarThumbSize
                // Keep the thumb inside the track
                val scrollbarThumbOffset: Float = if (scrollOffset < padding) {
                    padding
                } else {
                    val trackEnd: Float = padding + trackSize
                    if (scrollEnd >= trackEnd) scrollOffset - (scrollEnd - trackEnd) else scrollOffset
                }

                // The track is drawn first so the thumb paints over it; both sit at x = width -
                // endOffset.
                drawRoundRect(
                    color = trackColor,
                    topLeft = Offset(size.width - endOffset.toPx(), padding),
                    size = Size(thickness.toPx(), trackSize),
                    cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                    alpha = alpha.value
                )
                drawRoundRect(
                    color = thumbColor,
                    topLeft = Offset(size.width - endOffset.toPx(), scrollbarThumbOffset),
                    size = Size(thickness.toPx(), scrollbarThumbSize),
                    cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                    alpha = alpha.value
                )
            }
        }
    }
}
