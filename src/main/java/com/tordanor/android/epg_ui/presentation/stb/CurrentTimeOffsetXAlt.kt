/*
 * Computes the x pixel of the current-time marker for a timestamp, measured from the guide start
 * held in startPair.first.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions

class CurrentTimeOffsetXAlt(
    private val startPair: Pair<Long, Int>,
    private val dimensions: ProgramGuidePxDimensions,
    private val slotWidth: Int
) : Function1<Long, Float> {
    override fun invoke(now: Long): Float {
        val relative = now - startPair.first
        val x = gridXPositionHelperNew(relative, dimensions.twoHoursIntervalWidthPx)
        // The marker width is subtracted last, so the marker's right edge sits half a slot past
        // the channel column, padding and time offset.
        return x + dimensions.channelWidth + dimensions.defaultPaddingForChannelsAndPrograms + (slotWidth / 2) - dimensions.currentTimeWidth
    }
}
