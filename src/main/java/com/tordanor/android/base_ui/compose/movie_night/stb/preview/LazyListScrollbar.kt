package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.tordanor.android.base_ui.compose.stb.getAppColors

/**
 * A thin vertical thumb over the list's track: its height is the share of the items in view, its
 * top follows the first visible item (and how far it is scrolled).
 */
@Composable
fun LazyListScrollbar(state: LazyListState, modifier: Modifier) {
    val thumbColor = getAppColors().textAndIcons.secondary
    Canvas(modifier = modifier) {
        val info = state.layoutInfo
        val total = info.totalItemsCount
        val first = info.visibleItemsInfo.firstOrNull() ?: return@Canvas
        val thumbHeight = size.height * (info.visibleItemsInfo.size.toFloat() / total).coerceIn(0.1f, 1f)
        val scrolled = first.index - first.offset.toFloat() / first.size.coerceAtLeast(1)
        val top = (size.height * scrolled / total).coerceIn(0f, size.height - thumbHeight)
        drawRoundRect(
            color = thumbColor,
            topLeft = Offset(0f, top),
            size = Size(size.width, thumbHeight),
            cornerRadius = CornerRadius(size.width / 2, size.width / 2),
        )
    }
}
