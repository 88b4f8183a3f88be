package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListMeasuredItem
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.unit.dp

/**
 * Scrollbar drawn beside a lazy list, outside the content's right edge.
 */
class StbComponentsLambda12(
    private val f0: LazyListState,
    private val backgroundColor: Color,
    private val trackPadding: Float,
    private val thumbWidth: Float,
    private val cornerRadius: Float,
    private val indicatorColor: Color,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val scope = o as LayoutNodeDrawScope
        // Content is drawn first, then the track, then the thumb, so the thumb paints over the
        // track.
        scope.drawContent()
        val canvasDrawScope: DrawScope = scope.canvasDrawScope
        val state = f0
        val info = state.layoutInfo.visibleItemsInfo.firstOrNull()
        // Nothing is drawn while no item is visible.
        val integer: Int? = if (info != null) {
            (info as LazyListMeasuredItem).index
        } else {
            null
        }
        if (integer != null) {
            val width = canvasDrawScope.size.width
            val height = canvasDrawScope.size.height
            // Height of one item on the scroll track
            val f = height / state.layoutInfo.totalItemsCount
            // Thumb top is the first visible index times the per-item height. With height 600 and
            // 30 items, f = 20, so index 5 puts the top at 100.
            val f1 = integer * f
            // Thumb length counts every visible item, partly visible ones included. Six visible
            // items give 120.
            val f2 = state.layoutInfo.visibleItemsInfo.size * f
            // The track starts trackPadding beyond the right edge. thumbWidth is converted from
            // dp, while cornerRadius is used as pixels.
            scope.drawRoundRect(
                color = backgroundColor,
                topLeft = Offset(width + trackPadding, 0.0F),
                size = Size(with(scope) { thumbWidth.dp.toPx() }, height),
                cornerRadius = CornerRadius(cornerRadius)
            )
            scope.drawRoundRect(
                color = indicatorColor,
                topLeft = Offset(width + trackPadding, f1),
                size = Size(with(scope) { thumbWidth.dp.toPx() }, f2),
                cornerRadius = CornerRadius(cornerRadius)
            )
        }
        return Unit
    }
}
