/*
 * Applies one captured float to a graphics layer and picks the layer property by classId; the
 * thumb variants also set a vertical shift from a slider thumb measure.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.ThumbAreaSize
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.ThumbHeight

// Graphics layer block; classId picks which layer properties get the captured value.
class PipComponentsSyntheticLambda86(val value: Float, val classId: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Ids 1 to 3 all set alpha. Id 4 uses the thumb height, and any other id, not only 5,
        // falls through to the thumb area size.
        when (classId) {
            0 -> scope.translationX = value
            1 -> scope.alpha = value
            2 -> scope.alpha = value
            3 -> scope.alpha = value
            4 -> {
                scope.translationX = value
                scope.translationY = ThumbHeight.value
            }
            else -> {
                scope.translationX = value
                scope.translationY = ThumbAreaSize.value
            }
        }
    }
}
