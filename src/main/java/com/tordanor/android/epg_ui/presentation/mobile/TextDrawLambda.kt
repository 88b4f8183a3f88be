/*
 * Draws a single line of text, centred vertically, at a fixed horizontal offset from the left of a
 * DrawScope. Both branches on classId call the same routine.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

class TextDrawLambda(
    private val measurer: TextMeasurer,
    private val text: String,
    private val style: TextStyle,
    private val offset: Dp,
    private val classId: Int = 0,
) : (DrawScope) -> Unit {

    override fun invoke(draw: DrawScope) {
        when (classId) {
            0 -> draw.drawCentredText()
            else -> draw.drawCentredText()
        }
    }

    private fun DrawScope.drawCentredText() {
        // A zero-width scope skips measuring entirely. The text is measured without width
        // constraints, so one line keeps its full natural width.
        if (size.width > 0f) {
            val result = measurer.measure(text = text, style = style, maxLines = 1)
            mobileDrawText(
                result,
                offset.toPx(),
                size.height / 2 - result.size.height / 2,
            )
        }
    }
}
