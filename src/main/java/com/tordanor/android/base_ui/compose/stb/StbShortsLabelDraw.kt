/*
 * Builds a cached draw step where a rounded gradient fills the area, then a fixed-size icon tinted
 * one color is painted at its center. The lambda never calls drawContent, so the node's own
 * content is not drawn.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient

// Draws the gradient background with the tinted icon centered on it
internal class StbShortsLabelDraw(
  private val gradient: AngleLinearGradient,
  private val cornerRadius: Float,
  private val iconWidth: Float,
  private val iconHeight: Float,
  private val painter: Painter,
  private val iconColor: Color
) : Function1<CacheDrawScope, DrawResult> {
  public override
  operator fun invoke(cacheScope: CacheDrawScope): DrawResult = cacheScope.onDrawWithContent {
    val canvas = this.drawContext.canvas
          this.drawRoundRect(gradient,cornerRadius = CornerRadius(cornerRadius))
          val center: Offset = this.center
          canvas.save()
          // Moves the origin to the icon's top-left corner: a 100x40 area with a 24x24 icon gives
          // a shift of 38, 8.
          canvas.translate(center.x-iconWidth/2,center.y-iconHeight/2)
          with(painter) {
            // SrcIn keeps the icon's shape but paints it entirely in iconColor.
            draw(Size(iconWidth,iconHeight),colorFilter
              =BlendModeColorFilter(iconColor,BlendMode.SrcIn))
          }
          canvas.restore()
  }
}
