/*
 * The composable animates a progress value from -1 to 2 every 1500 ms, repeating forever. It
 * returns a Modifier that draws the content into an offscreen layer and then draws a diagonal
 * white band whose position follows that progress. The extension wraps the composable in composed,
 * so it can be chained on any Modifier and each use site gets its own animation.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

/**
 * The loading placeholders' shimmer: a light band sweeps diagonally across what the modified
 * layout draws, and only over it (the empty space between placeholders stays as it is).
 */
@Composable
fun shimmer(): Modifier {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The range lets the band start left of the layout and end past it. For example, with a width
    // of 200, progress -1 puts the band at x from -200 to -100, and progress 2 puts it at x from
    // 400 to 500.
    val progress by transition.animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(1500, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmer",
    )
    // Offscreen compositing makes SrcAtop blend only against this layer's own pixels, not against
    // what lies behind it.
    return Modifier
        .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawContent()
            // The band spans half the width, from the top edge to the bottom edge. For example,
            // with a width of 200 and progress 0.5, it runs from (100, 0) to (200, height).
            val bandStart = Offset(size.width * progress, 0f)
            val bandEnd = Offset(size.width * (progress + 0.5f), size.height)
            drawRect(
                brush = Brush.linearGradient(
                    listOf(Color.Transparent, Color.White.copy(alpha = 0.35f), Color.Transparent),
                    start = bandStart,
                    end = bandEnd,
                ),
                blendMode = BlendMode.SrcAtop,
            )
        }
}

/**
 * The fully qualified call selects the top-level composable, not this extension, so the call does
 * not recurse.
 */
fun Modifier.shimmer(): Modifier = composed { then(com.tordanor.android.base_ui.compose.shimmer()) }
