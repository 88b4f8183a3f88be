/*
 * Paints two full-size rectangles in order, the first brush and then the second drawn over it, as
 * a reusable draw-behind block.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

class GradientDrawBehind(
    private val gradient: Brush,
    private val selectableGradient: Brush
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            drawRect(brush = gradient)
            drawRect(brush = selectableGradient)
        }
    }
}
