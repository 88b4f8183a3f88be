package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

// Kinds 0 and 1 draw a rounded border with radius and stroke width in dp; any other kind draws the
// content and then a rect whose width and height are radius and strokeWidth in px.
internal class ScreenOptionsPopupDrawLambda(private val radius: Float, private val strokeWidth: Float, private val kind: Int, private val color: Long) : Function1<DrawScope, Unit> {
    /**
     * Kinds 0 and 1 pass no size, so the rounded border covers the whole draw area.
     */
    override fun invoke(scope: DrawScope) {
        when (kind) {
            0, 1 -> with(scope) {
                // Radius and stroke width are in dp and are converted with the scope's density.
                // For example, 8 at density 2.0 gives 16 px.
                val radiusPx = Dp(radius).toPx()
                drawRoundRect(
                    color = Color(color.toULong()),
                    cornerRadius = CornerRadius(radiusPx, radiusPx),
                    style = Stroke(
                        width = Dp(strokeWidth).toPx()
                    )
                )
            }
            else -> with(scope as ContentDrawScope) {
                // The content is drawn first so that the rect is painted on top of it.
                drawContent()
                drawRect(
                    color = Color(color.toULong()),
                    size = Size(radius, strokeWidth)
                )
            }
        }
    }
}
