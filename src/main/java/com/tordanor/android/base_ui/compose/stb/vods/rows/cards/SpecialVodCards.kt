/*
 * Adds a modifier that draws the content and then covers it with a vertical gradient, which can
 * have rounded corners.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.stbVodImageVerticalCardModifier(
  bgColor: Color,
  radius: Dp = 0.dp,
): Modifier {
  return this.drawWithCache {
    // The gradient goes from solid bgColor at the top, through 65% alpha at mid-height, to
    // transparent at the bottom. endY uses the cached size, so it always spans the full height.
    val brush = Brush.verticalGradient(
      0f to bgColor,
      0.5f to bgColor.copy(alpha = 0.65f),
      1f to Color.Transparent, endY = this.size.height, startY = 0f
    )
    onDrawWithContent {
      // The content is drawn first, so the gradient lies on top of it.
      drawContent()
      drawRoundRect(
        brush = brush,
        cornerRadius = CornerRadius(radius.toPx(), radius.toPx())
      )
    }
  }
}
