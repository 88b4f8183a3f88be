/*
 * Converts the visible rect's horizontal span into the inclusive list of column indices it
 * touches, each column being one twoHoursIntervalWidthPx wide.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.ui.geometry.Rect
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Returns the indices of the two-hour time columns covered by the visible rect.
 */
class VisibleTimeColumnIndices(
    private val dimensions: ProgramGuidePxDimensions
) : Function1<Rect, List<Int>> {
    override fun invoke(visibleRect: Rect): List<Int> {
        val intervalWidthF = dimensions.twoHoursIntervalWidthPx.toFloat()
        val contentLeftPx = visibleRect.left
        val contentRightPx = visibleRect.right
        val startIndex = floor(contentLeftPx / intervalWidthF).toInt()
        // Example: width 600, left 900, right 1800 gives floor(1.5)=1 and ceil(3.0)=3, so [1, 2,
        // 3]; ceil keeps the column that starts exactly at the right edge.
        val endIndex = ceil(contentRightPx / intervalWidthF).toInt()
        return if (startIndex <= endIndex) (startIndex..endIndex).toList() else emptyList()
    }
}
