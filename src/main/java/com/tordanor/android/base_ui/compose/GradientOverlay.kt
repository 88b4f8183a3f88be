package com.tordanor.android.base_ui.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient

/**
 * Fades the bottom height of the content into the screen background: the band's colour is the
 * gradient's colour at bottomFraction of the screen (size), so the image's lower edge melts into
 * what lies behind it.
 */
fun Modifier.gradientOverlay(
    height: Dp,
    gradient: AngleLinearGradient,
    bottomFraction: Float,
    size: Size,
    direction: FadeDirection,
): Modifier = when (direction) {
    FadeDirection.BOTTOM_TO_TOP -> drawWithCache {
        val packedSize = (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xFFFFFFFFL)
        GradientDinamicColorOverlayLambda(height.value, gradient, bottomFraction, packedSize).invoke(this) as DrawResult
    }
}
