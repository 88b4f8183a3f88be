/*
 * Draw node that paints the child content and then multiplies a vertical gradient over it. The
 * gradient runs from bgColor at the bottom to transparent at the top, so the content is tinted
 * most at the bottom and left unchanged at the top. bgColor is assigned by the modifier element.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode

class BottomCardOverlayNode() : Modifier.Node(), DrawModifierNode {
    var bgColor = 0L

    override fun ContentDrawScope.draw() {
        // Content is drawn first so the Multiply blend applies to it. Drawing the rectangle first
        // would leave nothing beneath it to blend with.
        drawContent()
        // Gradient from bgColor at the bottom to transparent at the top, drawn slightly beyond the node bounds
        drawRect(
            brush = Brush.verticalGradient(
                colorStops = arrayOf(
                    0F to Color(bgColor),
                    1F to Color.Transparent
                ),
                startY = size.height + 10,
                endY = -10F
            ),
            topLeft = Offset(-10f, -10f),
            size = Size(size.width + 20f, size.height + 20f),
            blendMode = BlendMode.Multiply
        )
    }
}
