/*
 * Shows the set-top-box programme guide. StbEpgGridComponent turns the paging source into a
 * loading, empty or content state. For content, StbEpgGridComponentContent builds the scroll
 * state, the StbEpgController and a click helper, and provides the controller and the helper as
 * composition locals. StbEpgGrid stacks the channel preview above the guide, and
 * StbEpgGridComponentImplNew sends the guide's key, focus and click events to that controller and
 * fills the guide through StbEpgProgramGuideBuilder. The time range, its two-hour intervals and
 * the pixel sizes are all remembered at first composition, so later configuration or clock changes
 * don't reshape them.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.LocalEpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlin.reflect.KFunction
import kotlinx.collections.immutable.toPersistentList
import com.tordanor.android.epg_ui.presentation.rememberProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.roundToPx
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.utils.startPaddingByMenuType
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KFunction0
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideScope
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.paging.identityKey
import kotlin.reflect.KFunction1
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.input.key.onKeyEvent
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.media_ui.cast.ProgramGuideStb
import androidx.compose.ui.text.rememberTextMeasurer

/**
 * selectedItemId picks the channel the grid opens on. Its first value is kept as initialItemId,
 * while the current value is still passed down on each recomposition.
 */
@Composable
fun StbEpgGridComponent(
    selectedItemId: Int?,
    source: PagingSource<*>?,
    playerItemStateFlow: KFunction0<Flow<TordanorMediaObject?>>,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction1<Action, Unit>,
    onEpgAction: KFunction1<Action, Unit>,
    updateSelectFunc: (StbEpgDialogData) -> Unit,
    type: SourceDataType
) {
    // An empty Modifier, so then(modifier) adds nothing after the start padding.
    val modifier: Modifier = Modifier
    // Taken once, so a grid left open past the day boundary keeps the earlier day as its
    // reference.
    val startOfDay = remember {
        DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(System.currentTimeMillis())
    }
    val context = LocalContext.current
    val appDimens = getAppDimens()
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val startPadding = startPaddingByMenuType(getAppDimens().value62dp)
    // One day is 86 400 000 ms. For example, if EPG_RANGE_BEFORE_DAYS were 2 and
    // EPG_RANGE_AFTER_DAYS 3, the range would run from startOfDay − 172 800 000 to startOfDay +
    // 259 200 000.
    val daysPoint = remember {
        Pair(
            startOfDay - ConfigValues.EPG_RANGE_BEFORE_DAYS * 86400000L,
            ConfigValues.EPG_RANGE_AFTER_DAYS * 86400000L + startOfDay
        )
    }
    // Only the selectedItemId of the first composition is kept here.
    val initialItemId = remember { selectedItemId }
    // start times of the two-hour timeline intervals
    val timeline = remember {
        val list = ArrayList<Long>()
        var time = daysPoint.first
        // 7 200 000 ms is two hours, and the loop stops before daysPoint.second. A five-day span
        // gives 60 starts.
        while (time < daysPoint.second) {
            list.add(time)
            time += 7200000L
        }
        list.toPersistentList()
    }
    // Both ends are whole days away from startOfDay and a day holds exactly 12 two-hour intervals,
    // so this count equals timeline's size.
    val intervalsCount = remember { (daysPoint.second - daysPoint.first) / 7200000L }
    // One two-hour interval is as wide as the screen less the start padding and the 160dp channel
    // column. For example, a 960dp screen with a 62dp start padding gives 738dp per interval. The
    // total width is that times intervalsCount. roundToPx converts the sizes with the current
    // density and takes the interval starts from timeline.
    val dimensions: ProgramGuidePxDimensions = remember {
        val availableWidth = configuration.screenWidthDp.dp - startPadding
        val channelWidth = appDimens.value160dp
        val intervalWidth = availableWidth - channelWidth
        ProgramGuideDimensionsNew(
            intervalWidth.value,
            appDimens.value60dp.value,
            channelWidth.value,
            appDimens.value140dp.value,
            appDimens.value190dp.value,
            intervalWidth.value * intervalsCount.toFloat(),
            0f,
            0f
        ).roundToPx(density, timeline)
    }
    // Display texts for the programme states, keyed by EpgProgrammesState and read from resources
    // once. The controller receives them as constMap.data.
    val constMap = remember {
        val map = HashMap<Any, Any?>()
        map[EpgProgrammesState.NO_PROGRAMM] = context.getString(R.string.epg_guide_no_programs_const)
        map[EpgProgrammesState.NO_EPG] = context.getString(R.string.epg_guide_no_epg_const)
        map[EpgProgrammesState.LOADING] = context.getString(R.string.epg_guide_loading_const)
        map[EpgProgrammesState.LOCKED] = context.getString(R.string.epg_guide_locked_const)
        HashMapDto(map)
    }
    val dataState = remember { mutableStateOf(formEpgDataState(source)) }
    // A new source rebuilds the state only when its key differs from the one shown.
    LaunchedEffect(source) {
        @Suppress("UNCHECKED_CAST")
        (source as PagingSource<EpgItem>?).syncEpgDataState(dataState)
    }
    // This start padding is the same one taken off the screen width above, so one interval fills
    // the space right of the channel column.
    Box(modifier = Modifier.padding(start = startPadding).then(modifier)) {
        // key(value.source) makes a new source object start the content over, with a new
        // controller, scroll state and selected index remembered below.
        when (val value = dataState.value) {
            is EpgDataState.Content -> key(value.source) { StbEpgGridComponentContent(
                initialItemId,
                selectedItemId,
                daysPoint,
                dimensions,
                playerItemStateFlow,
                value.source,
                constMap,
                gridRequester,
                previewRequester,
                categoryRequester,
                onTvAction,
                onEpgAction,
                updateSelectFunc,
                type
            ) }
            is EpgDataState.Empty -> StbNoContentDefault()
            is EpgDataState.Loading -> StbLoadingPlayerScreen()
        }
    }
}

/**
 * Builds the per-source grid state. Everything it remembers lives only as long as the caller's key
 * keeps the same source.
 */
@Composable
fun StbEpgGridComponentContent(
    initialItemId: Int?,
    selectedItemId: Int?,
    daysPoint: Pair<Long, Long>,
    dimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction0<Flow<TordanorMediaObject?>>,
    source: PagingSource<EpgItem>,
    constMap: HashMapDto<Any, Any?>,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction1<Action, Unit>,
    onEpgAction: KFunction1<Action, Unit>,
    updateSelectFunc: (StbEpgDialogData) -> Unit,
    type: SourceDataType
) {
    // The selected channel's position in the loaded list, or 0 when that id is null or not in the
    // list. It is fixed at first composition.
    val selectedIndex = remember {
        val index = source.dataList.indexOfFirst { it.id == selectedItemId }
        if (index == -1) 0 else index
    }
    val initialOffset = remember {
        // The clock must fall inside one of the intervals' timeRange, since first throws when none
        // matches.
        val currentInterval = dimensions.intervals.first { System.currentTimeMillis() in it.timeRange }
        // The grid starts scrolled to the current interval's left edge and to the selected row.
        // For example, channelHeight 140 px, selectedIndex 3 and padding 0 give y = 420.
        Offset(
            currentInterval.xRange.first.toFloat(),
            (dimensions.channelHeight * selectedIndex + dimensions.defaultPaddingForChannelsAndPrograms).toFloat()
        )
    }
    // The same initialOffset seeds both this scroll state and the controller.
    val programGuideState = rememberProgramGuideStateEpg(selectedIndex, 0) { initialOffset }
    val scope = rememberCoroutineScope()
    val logoController = LocalStbLogoController.current
    val epgSelectDialogObserver = LocalEpgSelectDialogObserver.current
    // Created once per source, so it keeps the onEpgAction, updateSelectFunc, requesters and type
    // of the first composition.
    val epgController = remember {
        StbEpgController(
            selectedIndex,
            scope,
            initialOffset,
            programGuideState,
            source,
            constMap.data,
            dimensions,
            logoController,
            onEpgAction,
            previewRequester,
            updateSelectFunc,
            type,
            epgSelectDialogObserver
        )
    }
    // A fresh GridClickHelper for each source, provided together with the controller to every cell
    // below.
    val clickHelper = remember { GridClickHelper() }
    CompositionLocalProvider(
        LocalStbEpgController provides epgController,
        LocalProgramClickHelper provides clickHelper
    ) {
        // One row per channel and one column per interval.
        StbEpgGrid(
            dimensions,
            playerItemStateFlow,
            onEpgAction,
            source.dataList.size,
            dimensions.intervals.size,
            daysPoint,
            gridRequester,
            previewRequester,
            categoryRequester,
            onTvAction,
            selectedItemId
        )
    }
}

/**
 * A non-empty source gives Content and an empty one gives Empty with its identityKey; a null
 * source gives Loading. The unchecked cast assumes the source's items are EpgItem.
 */
@Suppress("UNCHECKED_CAST")
internal fun formEpgDataState(pagingSource: PagingSource<*>?): EpgDataState {
    return if (pagingSource != null && !pagingSource.isEmpty()) EpgDataState.Content(pagingSource as PagingSource<EpgItem>) else if (pagingSource != null && pagingSource.isEmpty()) EpgDataState.Empty(pagingSource.identityKey) else EpgDataState.Loading(null)
}

/**
 * As called from StbEpgGridComponentContent, initialPosition receives the channel count and
 * initialOffset the interval count.
 */
@Composable
fun StbEpgGrid(
    dimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction0<Flow<TordanorMediaObject?>>,
    onEpgAction: KFunction1<Action, Unit>,
    initialPosition: Int,
    initialOffset: Int,
    daysPoint: Pair<Long, Long>,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction1<Action, Unit>,
    channelId: Int?,
) {
    val stbEpgController = LocalStbEpgController.current
    val timeMeasurer = rememberTextMeasurer()
    val textStyle = androidx.compose.material3.MaterialTheme.typography.labelLarge
    val mContext = LocalContext.current
    // Width of the current time label plus the timeline offset
    val specialWidth = remember {
        // Measured only once, at first composition, so the width stays fixed afterwards. Example:
        // a 60 px time label plus a specialForTimeLine of 20 gives 80.
        timeMeasurer.measure(text = DateFormatUtils.formTimeString(mContext, System.currentTimeMillis()), style = textStyle).size.width + dimensions.specialForTimeLine
    }
    // Built once, so it keeps the controller, daysPoint, dimensions and specialWidth from the
    // first composition.
    val getCurrentTimeX = remember {
        { time: Long -> currentTimeX(stbEpgController, daysPoint, dimensions, specialWidth, time) }
    }
    // Like getCurrentTimeX, it is built once from the grid's first day and specialWidth, but it
    // goes through CurrentTimeOffsetX instead of CurrentTimeOffsetXAlt.
    val getCurrentTimeXNew = remember {
        { time: Long -> currentTimeXNew(daysPoint, dimensions, specialWidth, time) }
    }
    // The preview fills the top 20% of the height and the guide takes the rest below a fixed gap.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        StbEpgChannelPreview(
            Modifier
                .padding(end = getAppDimens().value40dp)
                .fillMaxHeight(0.2f)
                .fillMaxWidth(1f),
            playerItemStateFlow,
            onTvAction,
            {},
            previewRequester,
            gridRequester,
            categoryRequester,
            onEpgAction,
            LocalStbEpgController.current.type,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value38dp))
        // With weight 1 the grid takes all the height left after the preview's 20% and the spacer.
        StbEpgGridComponentImplNew(
            modifier = Modifier.weight(1f, true),
            programGuidePxDimensions = dimensions,
            getCurrentTimeX = getCurrentTimeX,
            getCurrentTimeXNew = getCurrentTimeXNew,
            specialForTimeLine = specialWidth,
            initialPosition = initialPosition,
            initialOffset = initialOffset,
            channelId = channelId,
            requester = gridRequester,
        )
    }
}

/**
 * The focusable guide itself. Each key, focus and click event on it goes to the controller read
 * from LocalStbEpgController.
 */
@Composable
fun StbEpgGridComponentImplNew(
    modifier: Modifier = Modifier,
    programGuidePxDimensions: ProgramGuidePxDimensions,
    getCurrentTimeX: (Long) -> Int,
    getCurrentTimeXNew: (Long) -> Int,
    specialForTimeLine: Int,
    initialPosition: Int,
    initialOffset: Int,
    channelId: Int?,
    requester: FocusRequester,
) {
    val stbEpgController = LocalStbEpgController.current
    // Remembered with the first controller and dimensions. Each call reads the scroll position at
    // that moment, so the corner date follows horizontal scrolling.
    val getDate = remember {
        { epgDate(stbEpgController, programGuidePxDimensions) }
    }
    // Reads the clock on each call rather than when remembered, so every call gives the X for the
    // moment it runs.
    val currentTimeLambda = remember {
        { getCurrentTimeX(System.currentTimeMillis()) }
    }
    val appDimens = getAppDimens()
    val density = LocalDensity.current
    // The grid padding, given in px, is turned back into Dp for the cells.
    val defaultPadding = AppDimens.getDpByPxForNavBar(programGuidePxDimensions.defaultPaddingForChannelsAndPrograms.toFloat(), density)
    // Keyed on channelId, so the grid's focus moves to that channel's row again only when the
    // channel changes. A null channelId never takes focus. The grid opens on the selected
    // channel's row, which focusSelectedChannel skips as focused, so the grid takes focus there.
    LaunchedEffect(channelId) {
        // lastFocusedChannelId is read from the controller's global state when the effect runs,
        // and saveRequest happens only when it equals a non-null channelId.
        if (channelId != null && channelId == stbEpgController.globalEpgState.value.lastFocusedChannelId) requester.saveRequest()
        focusSelectedChannel(channelId, stbEpgController, requester)
    }
    // focusRequester comes before focusTarget so the requester binds to this target. The key and
    // focus handlers also sit before it so they see this target's events.
    ProgramGuideStb(
        modifier
            .fillMaxWidth()
            .onKeyEvent { stbEpgController.onKeyEvent(it) }
            .onFocusEvent { stbEpgController.onFocusEvent(it) }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = remember { { stbEpgController.onGridClick() } },
            )
            .focusRequester(requester)
            .focusTarget(),
        stbEpgController.state,
        programGuidePxDimensions,
    ) {
        // Runs as the guide's scope builder, filling the blocks that the guide then lays out.
        programGuideContent(
            initialPosition = initialPosition,
            initialOffset = initialOffset,
            currentTime = currentTimeLambda,
            programGuidePxDimensions = programGuidePxDimensions,
            stbEpgController = stbEpgController,
            getCurrentTimeX = getCurrentTimeX,
            defaultPadding = defaultPadding,
            getCurrentTimeXNew = getCurrentTimeXNew,
            specialForTimeLine = specialForTimeLine,
            getDate = getDate,
        )
    }
}

// The guide's content: the builder fills it from the grid's sizes, controller and clock, with one
// row per channel (initialPosition) and one column per interval (initialOffset).
private fun ProgramGuideScope.programGuideContent(
    initialPosition: Int,
    initialOffset: Int,
    currentTime: () -> Int,
    programGuidePxDimensions: ProgramGuidePxDimensions,
    stbEpgController: StbEpgController,
    getCurrentTimeX: (Long) -> Int,
    defaultPadding: Dp,
    getCurrentTimeXNew: (Long) -> Int,
    specialForTimeLine: Int,
    getDate: () -> Long,
) = StbEpgProgramGuideBuilder(
    initialPosition, initialOffset, currentTime, programGuidePxDimensions, stbEpgController,
    getCurrentTimeX, defaultPadding, getCurrentTimeXNew, specialForTimeLine, getDate,
).invoke(this)

// The now-line's x in the guide, from the grid's first day: its right edge at the time's place
// past the channel column, before and after the grid has scrolled.
internal fun currentTimeXNew(daysPoint: Pair<Long, Long>, dimensions: ProgramGuidePxDimensions, specialWidth: Int, time: Long): Int =
    CurrentTimeOffsetX(daysPoint.first to specialWidth, dimensions, 0).invoke(time).toInt()

/**
 * Takes the same inputs as currentTimeXNew but uses CurrentTimeOffsetXAlt, truncating the result
 * to Int.
 */
internal fun currentTimeX(controller: StbEpgController, daysPoint: Pair<Long, Long>, dimensions: ProgramGuidePxDimensions, specialWidth: Int, time: Long): Int =
    CurrentTimeOffsetXAlt(daysPoint.first to specialWidth, dimensions, 0).invoke(time).toInt()

// The start of the day of the first interval at or past the grid's horizontal scroll; the first
// interval's when none starts there.
internal fun epgDate(controller: StbEpgController, dimensions: ProgramGuidePxDimensions): Long {
    // translate is null before the first layout, so the scroll counts as 0 and the interval
    // starting at x = 0 is chosen.
    val offsetX = controller.state.minaBoxState.translate?.x ?: 0f
    // For example, with 738 px intervals and a scroll of 1 000, the first start at or past it is
    // interval 2 at 1 476, so that interval's day is returned. Scrolled beyond the last start, the
    // first interval is used.
    val interval = dimensions.intervals.firstOrNull { it.xRange.first >= offsetX } ?: dimensions.intervals.first()
    return DateFormatUtilsProvider.utils.getDateEpgStartPart(interval.timeRange.first)
}
