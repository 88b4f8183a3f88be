/*
 * Draws a rectangular drop shadow as a DrawScope lambda. Spread, blur radius and offsets are taken
 * as dp and turned into pixels with the scope's density, and the color is a packed Compose color
 * value. The shadow is a filled rect from the origin, blurred when the radius allows, and drawn on
 * a translated canvas.
 */
package com.tordanor.android.base_ui.compose

import android.graphics.BlurMaskFilter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp

class DropShadowLambda(
    val spread: Float,
    val blurRadius: Float,
    val offsetX: Float,
    val offsetY: Float,
    val color: Long,
) : Function1<DrawScope, Unit> {
    override fun invoke(thiz: DrawScope): Unit {
        val drawSize = thiz.size

        // Spread is added once to each dimension, so the rect grows only right and down. With
        // density 2, a spread of 4 turns a 100x50 area into 108x58 px.
        val shadowSize: Size = Size(
                drawSize.width + with(thiz) { Dp(spread).toPx() },
                drawSize.height + with(thiz) { Dp(spread).toPx() }
        )

        val layoutDirection = thiz.layoutDirection

        val outline = Outline.Rectangle(Rect(Offset.Zero, shadowSize))

        val paint: Paint = Paint().apply {
            this.color = Color(this@DropShadowLambda.color.toULong())
        }

        this@DropShadowLambda.blurRadius.let { rad ->
            if (with(thiz) { Dp(rad).toPx() } > 0) {
                paint.asFrameworkPaint().apply {
                    maskFilter = BlurMaskFilter(
                            with(thiz) { Dp(rad).toPx() },
                            BlurMaskFilter.Blur.NORMAL
                    )
                }
            }
        }
        thiz.drawIntoCanvas { canvas ->
            canvas.save()
            canvas.translate(
                    with(thiz) { Dp(offsetX).toPx() },
                    with(thiz) { Dp(offsetY).toPx() }
            )
            val outputRect = outline.rect
            canvas.drawRect(
                    outputRect.left,
                    outputRect.top,
                    outputRect.right,
                    outputRect.bottom,
                    paint
            )
            canvas.restore()
        }
    }
}
