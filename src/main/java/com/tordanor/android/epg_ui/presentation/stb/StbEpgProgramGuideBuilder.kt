/*
 * Lays out a set-top-box programme guide by adding five layers to a ProgramGuideScope: a program
 * grid, a channel column, a timeline, a now-line and a top corner. The grid is one flat list of
 * channelCount × slotCount cells, where index / slotCount is the channel row and index % slotCount
 * is the interval, so each layer reads EPG rows from controller.source by the same row number.
 * Each getIndexesForDraw turns the visible window into index ranges through rows and columns, and
 * each Offset holds a first and a last index, not a position.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItem
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideScope
import com.tordanor.android.epg_ui.presentation.program_guide.channels
import com.tordanor.android.epg_ui.presentation.program_guide.currentTime
import com.tordanor.android.epg_ui.presentation.program_guide.programsBlock
import com.tordanor.android.epg_ui.presentation.program_guide.timeline
import com.tordanor.android.epg_ui.presentation.program_guide.topCorner
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Serves as the content lambda of a program guide; a cell whose row has no entry in
 * controller.source stays empty.
 */
class StbEpgProgramGuideBuilder(
    private val channelCount: Int,
    private val slotCount: Int,
    private val currentTimeProvider: () -> Int,
    private val dimensions: ProgramGuidePxDimensions,
    private val controller: StbEpgController,
    private val onItemSelected: (Long) -> Int,
    private val fadeSize: Dp,
    private val lifecycleCallback: (Long) -> Int,
    private val lifecycleKey: Int,
    private val topCornerContent: () -> Long,
) : (ProgramGuideScope) -> Unit {

    // The rows and the interval columns the visible window crosses, in content px.
    private fun rows(window: Rect): IntRange {
        val rowHeight = (dimensions.channelHeight + dimensions.defaultPaddingForChannelsAndPrograms).toFloat()
        val top = dimensions.timelineHeight + dimensions.defaultPaddingForChannelsAndPrograms
        // With channelHeight 100, padding 10 and timelineHeight 50, rows start at 60 and are 110
        // tall, so a window from 280 to 600 gives floor(220/110)=2 to ceil(540/110)=5; ceil keeps
        // a partly visible last row, and the clamps hold the range within 0 to channelCount - 1.
        return floor((window.top - top) / rowHeight).toInt().coerceAtLeast(0)..ceil((window.bottom - top) / rowHeight).toInt().coerceAtMost(channelCount - 1)
    }

    private fun columns(window: Rect): IntRange {
        val start = dimensions.channelWidth + dimensions.defaultPaddingForChannelsAndPrograms
        // Columns start after the channel column and its padding; only the lower end is clamped
        // here, and the program layer caps the upper end at slotCount - 1.
        return floor((window.left - start) / dimensions.twoHoursIntervalWidthPx).toInt().coerceAtLeast(0)..
            ceil((window.right - start) / dimensions.twoHoursIntervalWidthPx).toInt()
    }

    override fun invoke(scope: ProgramGuideScope) {
        with(scope) {
            // Program cells are keyed by their interval's start x and their row. For drawing, each
            // visible row gives one flat range; with slotCount 12, row 2 and columns 3..5 that
            // range is 27..29.
            programsBlock(
                channelCount * slotCount,
                { index -> ProgramGuideItem.Program(dimensions.intervals[index % slotCount].xRange.first, index / slotCount) },
                itemContent = { index ->
                    val interval = dimensions.intervals[index % slotCount]
                    val epgItem = controller.source?.dataList?.getOrNull(index / slotCount)
                    if (epgItem != null) {
                        // The x mapper measures a time from this interval's start, so positions
                        // are relative to the cell.
                        StbProgramBlockCell(
                            index / slotCount,
                            epgItem,
                            controller::currentTimeStateFlow,
                            { time -> gridXPositionHelperNew(time - interval.timeRange.first, dimensions.twoHoursIntervalWidthPx) },
                            interval,
                            interval.index,
                        )
                    }
                },
                getIndexesForDraw = { window ->
                    val columns = columns(window)
                    rows(window).map { row -> Offset((row * slotCount + columns.first).toFloat(), (row * slotCount + columns.last.coerceAtMost(slotCount - 1)).toFloat()) }
                },
            )
            // Channel cells share the grid's row numbers, and all visible rows are drawn as one
            // first-to-last range.
            channels(
                channelCount,
                { index -> ProgramGuideItem.Channel(index) },
                itemContent = { index ->
                    controller.source?.dataList?.getOrNull(index)?.let { epgItem ->
                        ChannelCell(Modifier.fillMaxSize(), remember { MutableInteractionSource() }, epgItem, controller::linkState)
                    }
                },
                getIndexesForDraw = { window -> rows(window).let { listOf(Offset(it.first.toFloat(), it.last.toFloat())) } },
            )
            // One timeline cell per interval, drawn over the visible column range.
            timeline(
                slotCount,
                TimelineForInterval(dimensions),
                itemContent = { index -> StbTimeLineInterval(dimensions.intervals[index], controller::currentTimeStateFlow, fadeSize) },
                getIndexesForDraw = { window -> columns(window).let { listOf(Offset(it.first.toFloat(), it.last.toFloat())) } },
            )
            // The now-line sits where the time provider puts it and follows the clock from there.
            currentTime(
                { ProgramGuideItem.CurrentTime(currentTimeProvider().toFloat()) },
                itemContent = {
                    StbCurrentTimeLine(Modifier, { time -> lifecycleCallback(time).toFloat() }, controller::currentTimeStateFlow, onItemSelected(System.currentTimeMillis()).toFloat(), lifecycleKey)
                },
                getIndexesForDraw = { emptyList() },
            )
            // The cell gets topCornerContent itself, so the value is read by the cell rather than
            // when the guide is built.
            topCorner { StbTopCornerCell(Modifier, this@StbEpgProgramGuideBuilder.topCornerContent) }
        }
    }

}
