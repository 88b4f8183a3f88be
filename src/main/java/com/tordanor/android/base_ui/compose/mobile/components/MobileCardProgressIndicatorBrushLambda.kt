/*
 * Draws a gradient bar across the whole draw area, as one line along the top edge that is as thick
 * as the area is tall.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.tordanor.android.base_ui.compose.common.AngleLinearGradient

class MobileCardProgressIndicatorBrushLambda(
    private val brush: AngleLinearGradient
) : Function1<DrawScope, Unit> {
    public override operator fun invoke(drawSc: DrawScope) {
        // Butt caps end the stroke exactly at x 0 and the full width, and the stroke is centred on
        // y 0.
        drawSc.drawLine(
            brush,
            Offset(0F, 0F),
            Offset(drawSc.size.width, 0F),
            drawSc.size.height,
            StrokeCap.Butt
        )
    }
}
