/*
 * Adds a fading vertical scrollbar thumb to a Modifier by drawing over the content with
 * drawWithContent. Calling invoke from a composition animates an alpha toward targetAlpha and
 * remembers a draw lambda keyed on the scroll state, alpha, padding, thickness and colour. The
 * lambda reads scrollState and alpha.value while drawing, so scrolling and fading redraw the thumb
 * without recomposing.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

internal class SimpleVerticalScrollbarModifier(private val targetAlpha: Float, private val alphaAnimationSpec: AnimationSpec<Float>, private val scrollState: ScrollState, private val padding: PaddingValues, private val thickness: Dp, private val thumbColor: Color) {

    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        // The animated State is captured by the draw lambda, which reads only its value at draw
        // time.
        val alpha: State<Float> = animateFloatAsState(targetValue = targetAlpha, animationSpec = alphaAnimationSpec)

        val drawScrollbarContent: ContentDrawScope.() -> Unit = remember<ContentDrawScope.() -> Unit>(scrollState, alpha, padding, Orientation.Vertical, thickness, thumbColor) {
            {
                // Content is drawn first so the thumb lies on top of it.
                drawContent()
                val isScrollInProgress: Boolean = scrollState.isScrollInProgress
                val drawScrollbar: Boolean = (isScrollInProgress || alpha.value > 0.0f) && (scrollState.maxValue > 0)
                if (drawScrollbar) {
                    // The following logic is specific to the Orientation.Vertical orientation.
                    val paddingValues: List<Float> =
                        listOf(
                            padding.calculateTopPadding().toPx(), padding.calculateBottomPadding().toPx(), padding.calculateStartPadding(layoutDirection).toPx(), padding.calculateEndPadding(layoutDirection).toPx()
                        )
                    // Top and bottom padding are the start and end along the scroll axis. Start
                    // and end padding set the horizontal inset.
                    val startPadding: Float = paddingValues[0]
                    val endPadding: Float = paddingValues[1]
                    val startOffsetPadding: Float = paddingValues[2]
                    val endOffsetPadding: Float = paddingValues[3]

                    val scrollValue: Int = scrollState.value
                    val height: Float = size.height
                    val width: Float = size.width
                    // Adds the viewport height to the scroll range, and the floor keeps the
                    // divisor above zero.
                    val totalScrollValue: Float = Math.max(scrollState.maxValue + height, 0.001f)
                    val thicknessPx: Float = thickness.toPx()
                    // E.g. height 1000, maxValue 1000 and value 500 give a total of 2000 and an
                    // offset of 1000 * 500 / 2000 = 250.
                    val scrollbarThumbOffset: Float = height * scrollValue / totalScrollValue
                    // The viewport's share of the total, scaled to the height, minus the vertical
                    // padding; the same example with 8 px top and bottom gives 500 - 16 = 484.
                    val scrollbarThumbSize: Float = height / totalScrollValue * height - (endPadding + startPadding)
                    // In left-to-right layouts the thumb hugs the right edge inside the end
                    // padding. Otherwise it sits at the left, inset by the start padding.
                    val scrollbarThumbOffsetX: Float = if (layoutDirection == LayoutDirection.Ltr) width - thicknessPx - endOffsetPadding else startOffsetPadding
                    val scrollbarThumbOffsetY: Float = scrollbarThumbOffset + startPadding

                    // A corner radius of half the thickness makes both ends of the thumb fully
                    // round.
                    drawRoundRect(
                        color = thumbColor,
                        topLeft = Offset(scrollbarThumbOffsetX, scrollbarThumbOffsetY),
                        size = Size(thicknessPx, scrollbarThumbSize),
                        cornerRadius = CornerRadius(thicknessPx / 2, thicknessPx / 2),
                        alpha = alpha.value
                    )
                }
            }
        }
        val result: Modifier = composed.drawWithContent(drawScrollbarContent)
        return result
    }
}
