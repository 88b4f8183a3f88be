/*
 * Draws one horizontal line across the full width, with stroke width switched between two Dp
 * lengths by selection state. thickness only sets the line's y position, not how thick it is
 * drawn.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

class StbSeekBarLineDraw(
    private val thickness: Dp,
    private val isSelected: Boolean,
    private val unselectedLength: Dp,
    private val selectedLength: Dp,
    private val lineColor: Long,
) : (DrawScope) -> Unit {
    override operator fun invoke(scope: DrawScope) {
        val to = scope.size.width
        val strokeWidth = scope.run { thickness.toPx() }
        val lineWidth = if (!isSelected) scope.run { unselectedLength.toPx() } else scope.run { selectedLength.toPx() }
        val from = 0f
        scope.drawLine(
            color = Color(lineColor.toULong()),
            start = Offset(from, strokeWidth),
            end = Offset(to, strokeWidth),
            strokeWidth = lineWidth,
        )
    }
}
