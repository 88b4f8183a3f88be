/*
 * Holds the draw step behind fadingEdge. For each requested side, it picks gradient endpoints from
 * the side's ordinal and converts the fade width to pixels. It then paints a full-size rectangle
 * whose gradient reaches transparent once that width is covered.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp

// Draws the content, then a gradient from the fade color to transparent over each requested side.
internal class FadingEdgeDrawLambda : Function1<ContentDrawScope, kotlin.Unit> {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        for (side in this@FadingEdgeDrawLambda.sides) {
            val size = scope.size
            // Ordinal 0 runs left to right, 1 right to left, 2 bottom to top and 3 top to bottom,
            // so the start point is always the faded edge.
            val pair = when (side.ordinal) {
                0 -> Pair(Offset.Zero, Offset(size.width, 0f))
                1 -> Pair(Offset(size.width, 0f), Offset.Zero)
                2 -> Pair(Offset(0f, size.height), Offset.Zero)
                3 -> Pair(Offset.Zero, Offset(0f, size.height))
                else -> throw NoWhenBranchMatchedException()
            }
            var fadeWidth = if (this@FadingEdgeDrawLambda.useWidth) with(scope) { this@FadingEdgeDrawLambda.width.toPx() } else 0f
            val override = this@FadingEdgeDrawLambda.widthOverride
            // The override applies only when useWidth is true, so showFade false draws no fade.
            if (override != null && this@FadingEdgeDrawLambda.useWidth) {
                fadeWidth = with(scope) { override.toPx() }
            }
            val length = when (side.ordinal) {
                0, 1 -> scope.size.width
                2, 3 -> scope.size.height
                else -> throw NoWhenBranchMatchedException()
            }
            // The transparent stop is a fraction of the side's length: a 30px fade over a
            // 300px-wide box stops at 0.1, so past 10% the rectangle is transparent.
            val create = arrayOf(
                Pair(0f, this@FadingEdgeDrawLambda.color),
                Pair(fadeWidth / length, Color.Transparent),
            )
            val gradient = Brush.linearGradient(*create, start = pair.first, end = pair.second)
            // This covers the whole box; because content was drawn first, each fade lies over it.
            scope.drawRect(brush = gradient, size = scope.size)
        }
    }

    val sides: Array<out FadeSide>
    val useWidth: Boolean
    val width: Dp
    val widthOverride: Dp?
    val color: Color
    constructor(sides: Array<out FadeSide>, useWidth: Boolean, width: Dp, widthOverride: Dp?, color: Color) {
        this.sides = sides
        this.useWidth = useWidth
        this.width = width
        this.widthOverride = widthOverride
        this.color = color
    }
}
