/*
 * Three composable-lambda classes for EPG and list screens. MobileEpgGridItemContent decodes a
 * flat grid index into a channel and a time interval and draws one programme block for that pair.
 * StbBaseDetailsCardContent requests focus and reports its entity once, then hosts a horizontal
 * pager whose pages start at a row offset. StbTvListParentModifierContent runs one-time scroll,
 * shimmer, indicator and focus setup, then returns the modifier it was given.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController

class MobileEpgGridItemContent(
    private val intervalsCount: Int,
    private val controller: MobileEpgController,
    private val dimensions: ProgramGuidePxDimensions,
    private val onProgramClick: (Any?) -> Unit,
    private val onTimelineClick: (Any?) -> Unit,
    private val onChannelClick: (Any?) -> Unit
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        // The index runs row by row, with intervalsCount cells per channel; with 12 intervals,
        // index 27 gives channel 2 and interval 3. An intervalsCount of zero throws
        // ArithmeticException here.
        val channelIndex = index / intervalsCount
        // A missing source or data list gives a null channel, and then nothing is drawn for this
        // cell.
        val channel: EpgItem? = controller.source?.dataList?.get(channelIndex)
        // This is looked up even when the channel is null, so dimensions.intervals needs at least
        // intervalsCount entries.
        val timeIntervalParams: TimeIntervalParams = dimensions.intervals[index % intervalsCount]

        if (channel != null) {
            // The key function reference is remembered per controller, so the block receives the
            // same lambda across recompositions while the controller stays the same.
            MobileProgramBlockCellNewNew(
                intervalIndex = index % intervalsCount,
                twoHoursIntervalWidthPx = dimensions.twoHoursIntervalWidthPx,
                intervalInMillisWidthPx = dimensions.oneMinuteWidthPx,
                onProgramClick = onProgramClick,
                onTimelineClick = onTimelineClick,
                channel = channel,
                key = remember(controller) { controller::getContentKey },
                onChannelClick = onChannelClick,
                timeIntervalParams = timeIntervalParams,
                channelIndex = channelIndex
            )
        }
    }
}

class StbBaseDetailsCardContent(
    private val focusRequester: FocusRequester,
    private val entity: BaseNameEntity,
    private val pagerState: PagerState,
    private val selectedRowState: MutableState<Int>,
    private val pageContent: @Composable (Int, Int) -> Unit,
    private val columnsCount: Int
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Keyed on Unit, so focus is requested once when the card enters composition; there is
        // nothing to undo on dispose.
        DisposableEffect(Unit) {
            focusRequester.requestFocus()
            onDispose { }
        }
        val uiUpdater: UiUpdater = LocalUiUpdater.current
        // remembered row position per pager page
        val pagePositions = remember { mutableScatterMapOf<Int, Int>() }
        // Runs once per entry into composition; clearing the map makes every page fall back to
        // selectedRowState until a position is stored.
        LaunchedEffect(Unit) {
            uiUpdater.update(entity)
            pagePositions.clear()
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            pageContent(page, pagePositions.getOrDefault(page, selectedRowState.value) * columnsCount)
        }
    }
}

class StbTvListParentModifierContent(
    private val pageIndicatorController: PageIndicatorController,
    private val shimmerController: ShimmerController,
    private val focusRequester: FocusRequester,
    private val position: Int,
    private val stateListener: StbBaseListScreenStateListener,
    private val gridState: LazyGridState
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // scrollToItem suspends, so the shimmer is hidden, readiness is reported and focus is
        // requested only after the grid has reached the position; the second effect may run while
        // this one is suspended.
        LaunchedEffect(Unit) {
            gridState.scrollToItem(position)
            shimmerController.hide()
            pageIndicatorController.update(position)
            stateListener.onListReady(position)
            focusRequester.requestFocus()
        }
        LaunchedEffect(Unit) {
            stateListener.onPageChanged(position)
            pageIndicatorController.update(position)
        }
        // The modifier is returned unchanged; this call is made only for its effects.
        return modifier
    }
}
