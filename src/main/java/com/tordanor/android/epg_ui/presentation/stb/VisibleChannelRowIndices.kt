/*
 * Turns a visible pixel rect into the inclusive range of channel rows to draw, where each row is
 * one channel height plus padding.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.ui.geometry.Rect
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Returns the indices of the channel rows covered by the visible rect, including the timeline height below it.
 */
class VisibleChannelRowIndices(
    private val dimensions: ProgramGuidePxDimensions,
) : Function1<Rect, List<Int>> {

    override fun invoke(visibleRect: Rect): List<Int> {
        val rowH = dimensions.let { it.channelHeight + it.defaultPaddingForChannelsAndPrograms }
        val contentTopPx = visibleRect.top
        val contentBottomPx = visibleRect.bottom + dimensions.defaultPaddingForChannelsAndPrograms +
                dimensions.timelineHeight
        val startRow = floor(contentTopPx / rowH).toInt()
        // Example: channelHeight 100, padding 10, timelineHeight 40, top 250, bottom 500 gives
        // rows floor(2.27)=2 to ceil(550/110)=5; a bottom exactly on a row edge still includes the
        // row that starts there.
        val endRow = ceil(contentBottomPx / rowH).toInt()
        return if (startRow <= endRow) {
            (startRow..endRow).toList()
        } else {
            emptyList()
        }
    }
}
