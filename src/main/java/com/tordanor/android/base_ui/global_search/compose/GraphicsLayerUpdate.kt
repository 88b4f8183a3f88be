package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * An instance is passed as a graphicsLayer block, so its remember keys decide when the layer
 * update is rebuilt.
 */
class GraphicsLayerUpdate(
    private val offset: Float,
    private val enabled: Boolean,
    private val type: Int
) : Function1<GraphicsLayerScope, Unit> {

    // Type 0 moves the layer down by the offset unless enabled; any other type scales it by the offset when enabled
    override fun invoke(graphicsLayerUpdate: GraphicsLayerScope) {
        if (type == 0) {
            // When enabled, the offset is ignored and the layer stays at its resting position.
            graphicsLayerUpdate.translationY = if (enabled) 0f else offset
        } else {
            if (enabled) {
                graphicsLayerUpdate.scaleX = offset
                graphicsLayerUpdate.scaleY = offset
            }
        }
    }
}
