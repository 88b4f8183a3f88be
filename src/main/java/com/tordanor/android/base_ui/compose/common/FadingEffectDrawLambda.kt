/*
 * Draws the list content, then a rectangle along the bottom edge filled with a vertical gradient
 * from transparent to the background color. The rectangle's height comes from
 * FadingEffectHeightLambda through derivedStateOf, so the fade follows scrolling.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

@Suppress("LocalVariableName")
internal class FadingEffectDrawLambda(
    private val backgroundColor: Long,
    private val listState: LazyListState,
    private val fadeHeight: Float,
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(scope: ContentDrawScope): Unit {
        val backgroundColor = backgroundColor
        val listState = listState
        val fadeHeight = fadeHeight
        val is_fade_start_visible = derivedStateOf(FadingEffectHeightLambda(listState, fadeHeight, 0))

        // Height of the fade at the bottom edge, already scaled to fadeHeight
        val isFadeEndVisible = derivedStateOf(FadingEffectHeightLambda(listState, fadeHeight, 1))

        // Content goes first so that the gradient lands on top of the items.
        scope.drawContent()

        // The rectangle's height reduces to the fade value. With an 800 px canvas and a fade of
        // 20, it starts at 780 and is 20 tall, and a fade of 0 draws nothing.
        scope.drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(Color.Transparent, Color(backgroundColor.toULong())),
                startY = scope.drawContext.size.height - isFadeEndVisible.value,
                endY = scope.drawContext.size.height,
            ),
            topLeft = Offset(
                x = 0f,
                y = scope.drawContext.size.height - isFadeEndVisible.value,
            ),
            size = Size(
                width = scope.drawContext.size.width,
                height = scope.drawContext.size.height -
                    (scope.drawContext.size.height - isFadeEndVisible.value),
            ),
        )
    }
}
