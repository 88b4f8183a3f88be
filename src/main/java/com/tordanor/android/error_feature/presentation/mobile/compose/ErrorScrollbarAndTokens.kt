/*
 * Draws a faint rounded scrollbar thumb at the right edge of a scrollable error screen, sized and
 * placed from a ScrollState and the visible height, and replaces placeholder keys in text with
 * mapped values. The drawing lambda is remembered and passed to drawBehind, so it reads the scroll
 * position on each draw.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlin.math.max

// Vertical scrollbar modifier for error screens and a helper that replaces tokens in text.
@Composable
fun Modifier.errorVerticalScrollbar(
    state: ScrollState,
    height: Dp
): Modifier {
    val thumbWidth = appDimens.value4dp
    val minThumbHeight = appDimens.value30dp
    // The animation spec is faster while the user is scrolling
    val thumbAlpha = animateFloatAsState(
        targetValue = 1f,
        animationSpec = tween(if (state.isScrollInProgress) 150 else 500), label = ""
    )

    val color = Color.White.copy(alpha = 0.1f)
    val scrollbarPadding = appDimens.value6dp

    val drawScope = remember<DrawScope.() -> Unit>(state, minThumbHeight, height, thumbWidth, thumbAlpha, scrollbarPadding) {
        {
            val viewportHeight = height.toPx()
            val contentHeight = viewportHeight + state.maxValue
            // Skips drawing when nothing scrolls, which also keeps the division by maxValue below
            // from dividing by zero.
            if (state.maxValue > 0 && contentHeight > 0f) {
                // The thumb takes the visible share of the track. For example, 1000px visible and
                // maxValue 500 give 1000*1000/1500 ≈ 667px, raised to at least the minimum height.
                val thumbHeight = max(viewportHeight * viewportHeight / contentHeight, minThumbHeight.toPx())
                // With value 250, the offset is 0.5*(1000-667) ≈ 167px, so the thumb's bottom
                // meets the viewport bottom at maxValue.
                val thumbOffset = state.value.toFloat() / state.maxValue * (viewportHeight - thumbHeight)
                drawRoundRect(
                    color = color,
                    topLeft = Offset(size.width - thumbWidth.toPx() - scrollbarPadding.toPx(), thumbOffset),
                    size = Size(thumbWidth.toPx(), thumbHeight),
                    cornerRadius = CornerRadius(thumbWidth.toPx() / 2),
                    alpha = thumbAlpha.value
                )
            }
        }
    }
    return drawBehind(drawScope)
}

/**
 * A null map returns the text unchanged. Keys are replaced in map iteration order on the running
 * result, so a later key can match text that an earlier value inserted. Null values become
 * nullTokenText.
 */
fun parseTokens(text: String, nullTokenText: String, tokens: Map<String, String?>?): String {
    return tokens?.let {
        var formatted = text
        tokens.forEach {
            formatted = formatted.replace(oldValue = it.key, newValue = it.value ?: nullTokenText)
        }
        return formatted
    } ?: text
}
