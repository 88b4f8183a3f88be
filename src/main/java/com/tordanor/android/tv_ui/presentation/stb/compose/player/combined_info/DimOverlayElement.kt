/*
 * Describes a modifier that dims its content: create builds a DimOverlayNode from the element's
 * alpha and shape, and update copies both onto an existing node.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateDraw

 internal data class DimOverlayElement(
    val dimAlpha: Float,
    val shape: Shape,
) : ModifierNodeElement<DimOverlayNode>() {

    override fun create(): DimOverlayNode = DimOverlayNode().apply {
        this.dimAlpha = this@DimOverlayElement.dimAlpha
        this.shape = this@DimOverlayElement.shape
    }

    override fun update(node: DimOverlayNode) {
        node.dimAlpha = dimAlpha
        node.shape = shape
        // Schedules a redraw so the changed alpha or shape takes effect.
        node.invalidateDraw()
    }
}
