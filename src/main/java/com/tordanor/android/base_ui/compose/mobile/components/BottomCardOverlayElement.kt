/*
 * Modifier element that carries a packed color value to a BottomCardOverlayNode. create copies the
 * value into a new node, while update copies it into an existing node and requests a redraw.
 * Equality compares only the color, so an unchanged color counts as the same element.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateDraw

internal class BottomCardOverlayElement (
    val bgColor: Long
) : ModifierNodeElement<BottomCardOverlayNode>() {


    override fun create(): BottomCardOverlayNode {
        return BottomCardOverlayNode().also {
            it.bgColor = this.bgColor
        }
    }

    override fun hashCode(): Int {
        var result = bgColor.hashCode()
        // Multiplying by 31 with no further field keeps equal colors giving equal hashes,
        // consistent with equals.
        result = 31 * result
        return result
    }

    override fun update(node: BottomCardOverlayNode) {
        node.bgColor = this.bgColor
        node.invalidateDraw()
    }

    override fun toString(): String {
        return "BottomCardOverlayElement(bgColor=${Color(bgColor)}, rad=0.0)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomCardOverlayElement) return false

        if (Color(bgColor) != Color(other.bgColor)) return false

        return true
    }
}
