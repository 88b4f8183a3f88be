/*
 * Graphics-layer block for the next chevron: alpha is 1 when enabled and 0 when disabled, which
 * hides the button without removing its space.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.ui.graphics.GraphicsLayerScope

@Suppress("FunctionName", "ClassName")
class ContentNextAlpha(
    private val isNextEnable: Boolean,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = if (isNextEnable) {
            1f
        } else {
            0f
        }
    }
}
