/*
 * Draws the content first, then fills the shape's outline, sized to the node, with black at the
 * given alpha, so the dim sits on top; shape must be set before the first draw.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode

 class DimOverlayNode : Modifier.Node(), DrawModifierNode {

    var dimAlpha: Float = 0f
    lateinit var shape: Shape

    override fun ContentDrawScope.draw() {
        drawContent()
        // Zero alpha skips building and drawing the outline.
        if (dimAlpha > 0f) {
            val outline = shape.createOutline(size, layoutDirection, this)
            drawOutline(outline, Color.Black.copy(alpha = dimAlpha))
        }
    }
}
