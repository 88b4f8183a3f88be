/*
 * Draws the content and then a gradient brush over it, with the shape chosen by kind. Kind 0 fills
 * a full-width band of height amount at the bottom. Kind 1 covers the whole area as a rounded rect
 * whose corner radius is amount in pixels. Any other kind does the same with amount multiplied by
 * density. The two-argument constructor picks kind 0.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class GradientDinamicColorOverlayDrawLambda(
    val amount: Float,
    val brush: LinearGradient,
    val kind: Int
) : Function1<ContentDrawScope, Unit> {

    constructor(amount: Float, brush: LinearGradient) : this(amount, brush, 0)

    override fun invoke(thiz: ContentDrawScope) {
        when (kind) {
            0 -> {
                // Content is drawn first so the gradient lands on top of it.
                thiz.drawContent()
                val verticalGradientBoxAmount = amount
                val offset = Offset(
                    x = 0f,
                    y = thiz.size.height - verticalGradientBoxAmount
                )
                val size = Size(
                    width = thiz.size.width,
                    height = verticalGradientBoxAmount
                )
                with(thiz) {
                    drawRect(
                        brush = brush,
                        topLeft = offset,
                        size = size
                    )
                }
            }

            1 -> {
                // gradient over the content in a rounded rect, radius in px
                thiz.drawContent()
                thiz.drawRoundRect(
                    brush = brush,
                    cornerRadius = CornerRadius(amount, amount)
                )
            }

            else -> {
                // gradient over the content in a rounded rect, radius in dp
                val radius = thiz.density * amount
                thiz.drawContent()
                thiz.drawRoundRect(
                    brush = brush,
                    cornerRadius = CornerRadius(radius, radius)
                )
            }
        }
    }
}
