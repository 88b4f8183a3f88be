/*
 * Draws a vertical scrollbar behind a scrollable's content. A rounded track sits at the right
 * edge, inset by an end gap and by top and bottom padding, and a thumb's height and offset follow
 * the ScrollState's position within its scroll range. The bar's opacity is animated: it fades in
 * over 150 ms while a scroll is in progress and fades out over 500 ms afterwards, unless it is
 * kept visible for scrollable content.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import androidx.compose.runtime.getValue

@Composable
fun Modifier.simpleVerticalScrollbar(
    state: ScrollState,
    width: Dp,
    bottomPadding: Dp = getAppDimens().defaultPaddingLike168.dp,
    alwaysShowScrollBar: Boolean = false,
    scrollbarColor: Color = getAppColors().surface.dark2,
    backgroundColor: Color = getAppColors().surface.dark,
    cornerRadius: Dp = getAppDimens().value6dp,
    topPadding: Dp = 0.dp,
): Modifier {
    val endPadding = getAppDimens().value8dp
    // Fully visible while scrolling (or always, if requested and the content is scrollable)
    val alpha by animateFloatAsState(
        targetValue = if (state.isScrollInProgress || alwaysShowScrollBar && state.maxValue > 0) 1f else 0f,
        animationSpec = tween(durationMillis = if (state.isScrollInProgress) 150 else 500),
        label = "",
    )
    return drawBehind {
        val viewportHeight = size.height
        // maxValue is the scrollable distance in pixels, so the viewport plus maxValue is the full
        // content height. Example: a viewport of 1000, maxValue 3000 and an 800 track give a 200
        // px thumb; at value 1500 its top is trackTop + 600 × 0.5 = trackTop + 300.
        val contentHeight = viewportHeight + state.maxValue
        val trackTop = topPadding.toPx()
        val trackHeight = viewportHeight - trackTop - bottomPadding.toPx()
        // Nothing is drawn when the paddings leave no track.
        if (contentHeight <= 0f || trackHeight <= 0f) return@drawBehind
        val thumbHeight = trackHeight * viewportHeight / contentHeight
        // With nothing to scroll, the thumb fills the whole track from its top and no division by
        // zero occurs.
        val thumbTop = if (state.maxValue > 0) {
            trackTop + (trackHeight - thumbHeight) * state.value.toFloat() / state.maxValue.toFloat()
        } else {
            trackTop
        }
        // The bar's right side sits endPadding in from the composable's right edge.
        val x = size.width - endPadding.toPx() - width.toPx()
        val radius = CornerRadius(cornerRadius.toPx())
        drawRoundRect(
            color = backgroundColor,
            topLeft = Offset(x, trackTop),
            size = Size(width.toPx(), trackHeight),
            cornerRadius = radius,
            alpha = alpha,
        )
        drawRoundRect(
            color = scrollbarColor,
            topLeft = Offset(x, thumbTop),
            size = Size(width.toPx(), thumbHeight),
            cornerRadius = radius,
            alpha = alpha,
        )
    }
}
