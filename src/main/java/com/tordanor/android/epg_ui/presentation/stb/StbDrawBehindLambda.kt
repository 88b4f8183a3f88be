/*
 * Fills the draw area with a horizontal gradient up to a point near its right edge, then draws a
 * solid vertical line starting at that point. Both rectangles span the full height. The packed
 * ULong colours are wrapped with Color().
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

private class StbDrawBehindLambda constructor(
    private val widthDp: Dp,
    private val startColor: ULong,
    private val endColor: ULong,
    private val width: Int,
    private val lineColor: ULong,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // The line thickness in pixels, converted from widthDp with the scope's density.
        val edgePoint = scope.run { widthDp.toPx() }
        val horizontalGradient = Brush.horizontalGradient(
            0.0f to Color(startColor), 1.0f to Color(endColor)
        )
        // Gradient fills the area left of the line, the line is drawn after it
        scope.drawRect(
            brush = horizontalGradient,
            topLeft = Offset(0f, 0f),
            size = Size(scope.size.width - edgePoint / 2 - width / 2, scope.size.height),
        )
        // The line starts where the gradient ends. With a 400px area, edgePoint 4px and width 10,
        // x = 400 - 2 - 5 = 393 and the line covers 393 to 397. width / 2 is integer division, so
        // an odd width loses the half pixel.
        scope.drawRect(
            color = Color(lineColor),
            topLeft = Offset(scope.size.width - edgePoint / 2 - width / 2, 0f),
            size = Size(edgePoint, scope.size.height),
        )
    }
}
