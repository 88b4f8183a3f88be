package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItem
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.channels
import com.tordanor.android.epg_ui.presentation.program_guide.currentTime
import com.tordanor.android.epg_ui.presentation.program_guide.programsBlock
import com.tordanor.android.epg_ui.presentation.program_guide.timeline
import com.tordanor.android.epg_ui.presentation.program_guide.topCorner
import com.tordanor.android.epg_ui.presentation.stb.TimelineForInterval
import com.tordanor.media_ui.cast.ProgramGuideMobile
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

/**
 * The phone's programme guide: the channels down the left, the two-hour timeline across the top,
 * each channel's programmes per interval and the now-line. A tap on a programme, on a channel's
 * blocked or locked state, or on a channel goes to the grid's click handlers (MobileEpgClickHandler
 * 0, 1 and 2), which hand it to the grid's click helper, and the clicked-programme dialog shows it.
 * playerItemStateFlow is for the channel preview, onAction and categoryState for the dialog;
 * timeZOffset (the now-line label's width) is already in the guide's start offset.
 */
@Composable
fun MobileEpgHorizontalGridContent(
    programGuidePxDimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction<*>,
    onAction: KFunction<Unit>,
    controller: MobileEpgController,
    daysPoint: Pair<Long, Long>,
    timeZOffset: Int,
    categoryState: SourceDataType,
) {
    val dimensions = programGuidePxDimensions
    val helper = LocalProgramClickHelper.current
    val onCompositeProgramClick = remember { MobileEpgClickHandler(controller, helper, 0) }
    val onSpecialStateClick = remember { MobileEpgClickHandler(controller, helper, 1) }
    val onChannelClick = remember { MobileEpgClickHandler(controller, helper, 2) }
    // A time's x in the programmes, from the grid's first day, as the programmes are placed.
    val getCurrentTimeX = remember { { time: Long -> gridXPositionHelperNew(time - daysPoint.first, dimensions.twoHoursIntervalWidthPx) } }
    // The now-line's box ends at the time's place past the channel column.
    val getNowLineX = remember {
        { time: Long -> dimensions.channelWidth + dimensions.defaultPaddingForChannelsAndPrograms + getCurrentTimeX(time) - dimensions.currentTimeWidth }
    }
    val firstNowLineX = remember { getNowLineX(System.currentTimeMillis()) }
    // The day of the first interval at or past the grid's horizontal scroll.
    val getDate = remember {
        {
            val offsetX = controller.state.minaBoxState.translate?.x ?: 0f
            (dimensions.intervals.firstOrNull { it.xRange.first >= offsetX } ?: dimensions.intervals.last()).timeRange.first
        }
    }
    val channels: List<EpgItem> = controller.source?.dataList ?: emptyList()
    val intervalsCount = dimensions.intervals.size
    val padding = AppDimens.getDpByPxForNavBar(dimensions.defaultPaddingForChannelsAndPrograms.toFloat(), LocalDensity.current)
    ProgramGuideMobile(
        modifier = Modifier
            .padding(start = getAppDimens().value16dp, bottom = getAppDimens().value56dp)
            .fillMaxWidth(1f),
        state = controller.state,
        dimensions = dimensions,
    ) {
        // Cells form a flat channel-by-interval grid, one cell a channel's programmes in an interval.
        programsBlock(
            channels.size * intervalsCount,
            { index -> ProgramGuideItem.Program(dimensions.intervals[index % intervalsCount].xRange.first, index / intervalsCount) },
            itemContent = { index ->
                channels.getOrNull(index / intervalsCount)?.let { epgItem ->
                    MobileProgramBlockCellNewNew(
                        index % intervalsCount,
                        dimensions.twoHoursIntervalWidthPx.toInt(),
                        dimensions.oneMinuteWidthPx.toInt(),
                        onCompositeProgramClick,
                        { item -> onSpecialStateClick(item.id) },
                        epgItem,
                        controller::linkTimeFlow,
                        getCurrentTimeX,
                        dimensions.intervals[index % intervalsCount],
                        index / intervalsCount,
                    )
                }
            },
            getIndexesForDraw = { window ->
                val columns = columns(dimensions, window)
                rows(dimensions, window).map { row ->
                    Offset((row * intervalsCount + columns.first).toFloat(), (row * intervalsCount + columns.last.coerceAtMost(intervalsCount - 1)).toFloat())
                }
            },
        )
        channels(
            channels.size,
            { index -> ProgramGuideItem.Channel(index) },
            itemContent = { index ->
                channels.getOrNull(index)?.let { epgItem ->
                    MobileChannelCell(Modifier.fillMaxSize(), remember { MutableInteractionSource() }, epgItem, controller::linkState, PaddingValues(end = padding), onChannelClick)
                }
            },
            getIndexesForDraw = { window -> rows(dimensions, window).let { listOf(Offset(it.first.toFloat(), it.last.toFloat())) } },
        )
        timeline(
            intervalsCount,
            TimelineForInterval(dimensions),
            itemContent = { index -> MobileTimeLineInterval(dimensions.intervals[index], controller::linkTimeFlow, padding) },
            getIndexesForDraw = { window -> columns(dimensions, window).let { listOf(Offset(it.first.toFloat(), it.last.coerceAtMost(intervalsCount - 1).toFloat())) } },
        )
        currentTime(
            { ProgramGuideItem.CurrentTime(firstNowLineX) },
            itemContent = { MobileCurrentTimeLine(Modifier, getNowLineX, controller::linkTimeFlow, { firstNowLineX }, dimensions.specialForTimeLine) },
            getIndexesForDraw = { emptyList() },
        )
        topCorner { MobileTopCornerCell(Modifier, getDate, padding) }
    }
    // The tapped programme's dialog; its play buttons go to onAction.
    @Suppress("UNCHECKED_CAST")
    MobileEpgClickedDialog(onAction as KFunction1<GridActions, Unit>, controller::linkTimeFlow, getCurrentTimeX, dimensions, categoryState)
}

// The channel rows and the interval columns the visible window crosses, in content px.
private fun rows(dimensions: ProgramGuidePxDimensions, window: Rect): IntRange {
    val rowHeight = (dimensions.channelHeight + dimensions.defaultPaddingForChannelsAndPrograms).toFloat()
    val top = dimensions.timelineHeight + dimensions.defaultPaddingForChannelsAndPrograms
    return floor((window.top - top) / rowHeight).toInt().coerceAtLeast(0)..ceil((window.bottom - top) / rowHeight).toInt()
}

private fun columns(dimensions: ProgramGuidePxDimensions, window: Rect): IntRange {
    val start = dimensions.channelWidth + dimensions.defaultPaddingForChannelsAndPrograms
    return floor((window.left - start) / dimensions.twoHoursIntervalWidthPx).toInt().coerceAtLeast(0)..
        ceil((window.right - start) / dimensions.twoHoursIntervalWidthPx).toInt()
}
