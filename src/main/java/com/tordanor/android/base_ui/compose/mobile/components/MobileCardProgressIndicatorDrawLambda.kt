/*
 * Draws a two-layer progress bar. A round-capped track in one fixed color spans the full width,
 * then a butt-capped gradient line is painted over it from the left edge.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.tordanor.android.base_ui.compose.common.AngleLinearGradient

class MobileCardProgressIndicatorDrawLambda(
    private val notAProgressColor: Long,
    private val progress: Float,
    private val brush: AngleLinearGradient
) : Function1<DrawScope, Unit> {
    /**
     * Example: with a width of 200 and progress 25, the gradient line ends at x 50, which is 200 ×
     * 25 / 100.
     */
    public override operator fun invoke(drawSc: DrawScope) {
        // The Long is turned bit for bit into a ULong and read as a packed Color value. The track
        // is drawn first so that the gradient covers it.
        drawSc.drawLine(Color(notAProgressColor.toULong()), Offset(0F, 0F), Offset(drawSc.size.width, 0F), drawSc.size.height, StrokeCap.Round)
        // progress is a percentage of the full width
        drawSc.drawLine(
            brush,
            Offset(0F, 0F),
            Offset(drawSc.size.width * (progress / 100), 0F),
            drawSc.size.height,
            StrokeCap.Butt
        )
    }
}
