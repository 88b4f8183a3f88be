/*
 * Maps the visible rect to the inclusive run of channel row indices it overlaps, extending the
 * bottom by padding and timeline height.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.ui.geometry.Rect
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Returns the indices of the channel rows covered by the visible rect, including the timeline height below it.
 */
class VisibleChannelRowIndicesAlt(
    private val dimensions: ProgramGuidePxDimensions
) : Function1<Rect, List<Int>> {
    override fun invoke(visibleRect: Rect): List<Int> {
        val rowH = dimensions.let { it.channelHeight + it.defaultPaddingForChannelsAndPrograms }
        val contentTopPx = visibleRect.top
        val contentBottomPx = visibleRect.bottom + dimensions.defaultPaddingForChannelsAndPrograms + dimensions.timelineHeight
        val startRow = floor(contentTopPx / rowH).toInt()
        // Example: rowH 110, top 0, bottom 300, padding 10, timeline 40 gives floor(0)=0 and
        // ceil(350/110)=4, so rows 0..4.
        val endRow = ceil(contentBottomPx / rowH).toInt()
        // Empty only when the start row is past the end row, as with an inverted rect.
        return if (startRow <= endRow) (startRow..endRow).toList() else emptyList()
    }
}
