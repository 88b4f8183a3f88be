/*
 * Lists the time column indices spanned by the visible rect, flooring the left edge and rounding
 * the right edge to the nearest column boundary.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.ui.geometry.Rect
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlin.math.floor

/**
 * Like [VisibleTimeColumnIndices], but rounds the right edge to the nearest column instead of up.
 */
class VisibleTimeColumnIndicesRounded(
    private val dimensions: ProgramGuidePxDimensions
) : Function1<Rect, List<Int>> {
    override fun invoke(visibleRect: Rect): List<Int> {
        val intervalWidthF = dimensions.twoHoursIntervalWidthPx.toFloat()
        val contentLeftPx = visibleRect.left
        val contentRightPx = visibleRect.right

        val startIndex = floor(contentLeftPx / intervalWidthF).toInt()
        // Math.rint rounds halves to even: with width 600, right 1500 gives 2.5 and rounds to 2,
        // while right 2100 gives 3.5 and rounds to 4.
        val endIndex = Math.rint((contentRightPx / intervalWidthF).toDouble()).toInt()
        return if (startIndex <= endIndex) (startIndex..endIndex).toList() else emptyList()
    }
}
