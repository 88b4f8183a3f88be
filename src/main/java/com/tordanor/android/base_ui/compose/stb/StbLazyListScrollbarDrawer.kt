/*
 * Draws the list's content and then a vertical scrollbar over it. The thumb's position and length
 * come from the LazyListState's visible items, treating every item as having an equal share of the
 * track height.
 */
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

class StbLazyListScrollbarDrawer(
    private val listState: LazyListState,
    private val backgroundColor: Color,
    private val trackPadding: Float,
    private val thumbWidth: Float,
    private val cornerRadius: Float,
    private val indicatorColor: Color,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val scope = o as LayoutNodeDrawScope
        scope.drawContent()
        val canvasDrawScope: DrawScope = scope.canvasDrawScope
        val state = listState
        val info = state.layoutInfo.visibleItemsInfo.firstOrNull()
        // No visible item means an empty or unmeasured list, and nothing but the content is drawn.
        // When one exists, totalItemsCount is at least 1, so the division below never divides by
        // zero.
        val firstVisibleIndex: Int? = if (info != null) {
            (info as LazyListMeasuredItem).index
        } else {
            null
        }
        if (firstVisibleIndex != null) {
            val width = canvasDrawScope.size.width
            val height = canvasDrawScope.size.height
            // Height of one item on the scroll track
            val itemHeight = height / state.layoutInfo.totalItemsCount
            // Thumb top is the first visible index times the per-item height. With height 600 and
            // 30 items, itemHeight = 20, so index 5 puts the top at 100.
            val thumbTop = firstVisibleIndex * itemHeight
            // Continuing the example, 6 visible items give a thumb 120 long, spanning 100 to 220.
            val thumbLength = state.layoutInfo.visibleItemsInfo.size * itemHeight
            // The full-height track is drawn first so the thumb paints over it. Both start at x =
            // width + trackPadding, and thumbWidth is read as dp and converted to pixels.
            scope.drawRoundRect(
                color = backgroundColor,
                topLeft = Offset(width + trackPadding, 0.0F),
                size = Size(with(scope) { thumbWidth.dp.toPx() }, height),
                cornerRadius = CornerRadius(cornerRadius)
            )
            scope.drawRoundRect(
                color = indicatorColor,
                topLeft = Offset(width + trackPadding, thumbTop),
                size = Size(with(scope) { thumbWidth.dp.toPx() }, thumbLength),
                cornerRadius = CornerRadius(cornerRadius)
            )
        }
        return Unit
    }
}
