/*
 * Draws a vertical scrollbar thumb over scrollable content. ScrollBarConfig carries the colour, an
 * optional fixed alpha and the padding; verticalScrollWithScrollbar reads it, picks an alpha
 * target from whether a scroll is in progress, animates that target inside a composed modifier,
 * and draws the thumb after the content, sized and placed from the ScrollState. The drawing
 * modifier sits before verticalScroll, so its size is the viewport rather than the scrolled
 * content.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.tordanor.android.base_ui.compose.common.ScrollBarConfig
import androidx.compose.runtime.getValue

/**
 * Equality and hash cover thickness, colour, alpha and padding; thickness is not a constructor
 * parameter, so every instance has 8dp.
 */
class ScrollBarConfig(
    val indicatorColor: Color = Color.LightGray,
    val alpha: Float? = null,
    val padding: PaddingValues = PaddingValues(0.dp),
) {
    val indicatorThickness: Dp = 8.dp

    override fun toString(): String {
        return "ScrollBarConfig(indicatorThickness=$indicatorThickness, indicatorColor=$indicatorColor, " +
            "alpha=$alpha, alphaAnimationSpec=null, padding=$padding)"
    }

    override fun hashCode(): Int {
        val result = (indicatorThickness.hashCode() * 31 + indicatorColor.hashCode()) * 31
        // 961 = 31 * 31: the always-null alphaAnimationSpec contributes 0 between alpha and padding.
        return (result + (alpha?.hashCode() ?: 0)) * 961 + padding.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ScrollBarConfig) {
            return false
        }
        return indicatorThickness == other.indicatorThickness &&
            indicatorColor == other.indicatorColor &&
            alpha == other.alpha &&
            padding == other.padding
    }
}

fun Modifier.verticalScrollWithScrollbar(state: ScrollState, scrollbarConfig: ScrollBarConfig): Modifier {
    val indicatorThickness = scrollbarConfig.indicatorThickness
    val indicatorColor = scrollbarConfig.indicatorColor
    // A non-null configured alpha fixes the thumb's opacity; otherwise the target is 0.8 while
    // scrolling and 0 at rest. This target and the tween are chosen when this function runs, not
    // inside composed.
    val alpha = scrollbarConfig.alpha ?: if (state.isScrollInProgress) 0.8f else 0f
    // Fades in quickly while scrolling, fades out after a delay once scrolling stops
    val alphaAnimationSpec = tween<Float>(
        durationMillis = if (state.isScrollInProgress) 150 else 500,
        delayMillis = if (state.isScrollInProgress) 0 else 1500,
    )
    val padding = scrollbarConfig.padding
    return this
        .composed {
            val animatedAlpha by animateFloatAsState(
                targetValue = alpha,
                animationSpec = alphaAnimationSpec,
                label = "",
            )
            Modifier.drawWithContent {
                drawContent()
                val viewportHeight = size.height
                // Content height is the viewport plus the scroll range, e.g. a 1000px viewport
                // with maxValue 3000 gives 4000px.
                val contentHeight = viewportHeight + state.maxValue
                val trackTop = padding.calculateTopPadding().toPx()
                val trackHeight = viewportHeight - trackTop - padding.calculateBottomPadding().toPx()
                // Stops when padding leaves no track or the content height is not positive, so the
                // division below never has a zero divisor.
                if (contentHeight <= 0f || trackHeight <= 0f) return@drawWithContent
                // The thumb length is the viewport's share of the content: a 1000px track with a
                // 1000px viewport and 4000px content gives a 250px thumb.
                val thumbHeight = trackHeight * viewportHeight / contentHeight
                // The thumb moves across the track's free length in proportion to the scroll
                // position; at value 1500 of 3000 with the numbers above, top = trackTop + 750 *
                // 0.5. With no scroll range it stays at the track top.
                val thumbTop = if (state.maxValue > 0) {
                    trackTop + (trackHeight - thumbHeight) * state.value.toFloat() / state.maxValue.toFloat()
                } else {
                    trackTop
                }
                val thickness = indicatorThickness.toPx()
                // Right-aligned: the left edge is the width minus the right padding, resolved for
                // the layout direction, minus the thickness.
                val x = size.width - padding.calculateRightPadding(layoutDirection).toPx() - thickness
                drawRect(
                    color = indicatorColor,
                    topLeft = Offset(x, thumbTop),
                    size = Size(thickness, thumbHeight),
                    alpha = animatedAlpha,
                )
            }
        }
        .verticalScroll(state)
}
