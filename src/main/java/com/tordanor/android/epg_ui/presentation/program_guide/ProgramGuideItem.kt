package com.tordanor.android.epg_ui.presentation.program_guide

import com.tordanor.android.base_ui.compose.minabox.MinaBoxItem

/**
 * An item placed on the program guide: the now-line at x, a timeline interval starting at x, the
 * programmes of channel row `row` in the interval starting at x, a channel row, or the top corner.
 */
sealed interface ProgramGuideItem {
    data class CurrentTime(val x: Float) : ProgramGuideItem
    data class Timeline(val x: Int) : ProgramGuideItem
    data class Program(val x: Int, val row: Int) : ProgramGuideItem
    data class Channel(val row: Int) : ProgramGuideItem
    data object TopCorner : ProgramGuideItem
}

/**
 * Where the item sits in the guide's content, in px: the timeline across the top and the channel
 * column down the left stay in place while the programmes scroll under them; the x of timelines
 * and programmes counts from the end of the channel column, the now-line's x from the guide's left.
 */
fun ProgramGuideItem.toMinaBoxItem(dimensions: ProgramGuidePxDimensions): MinaBoxItem = with(dimensions) {
    val gridStartX = (channelWidth + defaultPaddingForChannelsAndPrograms).toFloat()
    val rowY = { row: Int -> (timelineHeight + defaultPaddingForChannelsAndPrograms + row * (channelHeight + defaultPaddingForChannelsAndPrograms)).toFloat() }
    when (this@toMinaBoxItem) {
        is ProgramGuideItem.Program -> MinaBoxItem(gridStartX + x, rowY(row), MinaBoxItem.Value.Absolute(twoHoursIntervalWidthPx), MinaBoxItem.Value.Absolute(channelHeight.toFloat()))
        is ProgramGuideItem.Channel -> MinaBoxItem(0f, rowY(row), MinaBoxItem.Value.Absolute(channelWidth.toFloat()), MinaBoxItem.Value.Absolute(channelHeight.toFloat()), lockHorizontally = true)
        is ProgramGuideItem.Timeline -> MinaBoxItem(gridStartX + x, 0f, MinaBoxItem.Value.Absolute(twoHoursIntervalWidthPx), MinaBoxItem.Value.Absolute(timelineHeight.toFloat()), lockVertically = true)
        is ProgramGuideItem.CurrentTime -> MinaBoxItem(x, 0f, MinaBoxItem.Value.Absolute(currentTimeWidth.toFloat()), MinaBoxItem.Value.MatchParent(1f), lockVertically = true)
        ProgramGuideItem.TopCorner -> MinaBoxItem(0f, 0f, MinaBoxItem.Value.Absolute(channelWidth.toFloat()), MinaBoxItem.Value.Absolute(timelineHeight.toFloat()), lockHorizontally = true, lockVertically = true)
    }
}
