/*
 * Maps a timestamp to the x pixel where the current-time marker is drawn, from the time elapsed
 * since startPair.first.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions

class CurrentTimeOffsetX(
    private val startPair: Pair<Long, Int>,
    private val dimensions: ProgramGuidePxDimensions,
    private val slotWidth: Int
) : Function1<Long, Float> {
    override fun invoke(now: Long): Float {
        val relative = now - startPair.first
        val x = gridXPositionHelperNew(relative, dimensions.twoHoursIntervalWidthPx)
        // Adds the channel column, padding and half a slot (integer division: 45 gives 22), then
        // subtracts the marker width so its right edge lands there.
        return x + dimensions.channelWidth + dimensions.defaultPaddingForChannelsAndPrograms + (slotWidth / 2) - dimensions.currentTimeWidth
    }
}
