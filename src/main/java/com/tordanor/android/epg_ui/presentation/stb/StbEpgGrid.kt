package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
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
import androidx.room.Room
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.LocalEpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.stb.EpgDataState
import com.tordanor.android.epg_ui.presentation.stb.LocalStbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgGrid
import kotlin.reflect.KFunction
import kotlinx.collections.immutable.toPersistentList
import unnamed.rememberProgramGuideStateEpg
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.input.key.onKeyEvent
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.mobile.components.MobileAppTypography
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.ProgramGuideStb
import unnamed.rememberTextMeasurer

@Composable
fun StbEpgGridComponent(
    selectedItemId: Int?,
    source: PagingSource<*>?,
    playerItemStateFlow: KFunction<*>,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction<*>,
    onEpgAction: KFunction<*>,
    updateSelectFunc: (Any?) -> Unit,
    type: SourceDataType
) {
    val modifier: Modifier = Modifier
    val startOfDay = remember {
        DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(System.currentTimeMillis())
    }
    val context = LocalContext.current
    val appDimens = getAppDimens()
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val startPadding = startPaddingByMenuType(getAppDimens().value62dp)
    val daysPoint = remember {
        Pair(
            startOfDay - ConfigValues.EPG_RANGE_BEFORE_DAYS * 86400000L,
            ConfigValues.EPG_RANGE_AFTER_DAYS * 86400000L + startOfDay
        )
    }
    val initialItemId = remember { selectedItemId }
    // start times of the two-hour timeline intervals
    val timeline = remember {
        val list = ArrayList<Long>()
        var time = daysPoint.first
        while (time < daysPoint.second) {
            list.add(time)
            time += 7200000L
        }
        list.toPersistentList()
    }
    val intervalsCount = remember { (daysPoint.second - daysPoint.first) / 7200000L }
    val dimensions: ProgramGuidePxDimensions = remember {
        val availableWidth = configuration.screenWidthDp.dp - startPadding
        val channelWidth = appDimens.value160dp
        val intervalWidth = availableWidth - channelWidth
        Room.roundToPx(
            ProgramGuideDimensionsNew(
                intervalWidth,
                appDimens.value60dp,
                channelWidth,
                appDimens.value140dp,
                appDimens.value190dp,
                intervalWidth * intervalsCount.toFloat(),
                0.dp,
                0.dp
            ),
            density,
            timeline
        )
    }
    val constMap = remember {
        val map = HashMap<EpgProgrammesState, String>()
        map[EpgProgrammesState.NO_PROGRAMM] = context.getString(R.string.epg_guide_no_programs_const)
        map[EpgProgrammesState.NO_EPG] = context.getString(R.string.epg_guide_no_epg_const)
        map[EpgProgrammesState.LOADING] = context.getString(R.string.epg_guide_loading_const)
        map[EpgProgrammesState.LOCKED] = context.getString(R.string.epg_guide_locked_const)
        HashMapDto(map)
    }
    val dataState = remember { mutableStateOf(formEpgDataState(source)) }
    LaunchedEffect(source) {
        dataState.value = formEpgDataState(source)
    }
    Box(modifier = Modifier.padding(start = startPadding).then(modifier)) {
        when (val value = dataState.value) {
            is EpgDataState.Content -> StbEpgGridComponentContent(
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
            )
            is EpgDataState.Empty -> StbNoContentDefault()
            is EpgDataState.Loading -> StbLoadingPlayerScreen()
        }
    }
}

@Composable
fun StbEpgGridComponentContent(
    initialItemId: Int?,
    selectedItemId: Int?,
    daysPoint: Pair<Long, Long>,
    dimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction<*>,
    source: PagingSource<*>,
    constMap: HashMapDto<EpgProgrammesState, String>,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction<*>,
    onEpgAction: KFunction<*>,
    updateSelectFunc: (Any?) -> Unit,
    type: SourceDataType
) {
    val selectedIndex = remember {
        val index = source.dataList.indexOfFirst { (it as EpgItem?)?.id == selectedItemId }
        if (index == -1) 0 else index
    }
    val initialOffset = remember {
        val currentInterval = dimensions.intervals.first { System.currentTimeMillis() in it.timeRange }
        Offset(
            currentInterval.xRange.first.toFloat(),
            (dimensions.channelHeight * selectedIndex + dimensions.defaultPaddingForChannelsAndPrograms).toFloat()
        )
    }
    val programGuideState = rememberProgramGuideStateEpg(selectedIndex, 0) {
        dimensions.channelHeight * selectedIndex
    }
    val scope = rememberCoroutineScope()
    val logoController = LocalStbLogoController.current
    val epgSelectDialogObserver = LocalEpgSelectDialogObserver.current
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
    val clickHelper = remember { GridClickHelper() }
    CompositionLocalProvider(
        LocalStbEpgController provides epgController,
        LocalProgramClickHelper provides clickHelper
    ) {
        StbEpgGrid(
            selectedItemId,
            epgController,
            gridRequester,
            dimensions,
            playerItemStateFlow,
            onEpgAction,
            daysPoint,
            previewRequester,
            categoryRequester,
            onTvAction,
            initialItemId
        )
    }
}

fun formEpgDataState(pagingSource: PagingSource<*>?): EpgDataState {
    return if (pagingSource != null && !pagingSource.isEmpty()) EpgDataState.Content(pagingSource) else if (pagingSource != null && pagingSource.isEmpty()) EpgDataState.Empty(pagingSource.identityKey) else EpgDataState.Loading(null)
}

@Composable
fun StbEpgGrid(
    dimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction<*>,
    onEpgAction: KFunction<*>,
    initialPosition: Int,
    initialOffset: Int,
    daysPoint: Pair<Long, Long>,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction<*>,
    channelId: Int?,
) {
    val stbEpgController = LocalStbEpgController.current
    val clickHelper = LocalProgramClickHelper.current
    // Remembered so the preview gets the same lambda on every recomposition. It keeps the
    // clickHelper from the first composition.
    val onClickedChannelPreviewClick = remember {
        { itemDetailsState: CurrentPlaybackDetailsState? ->
            clickHelper.onClickedChannelPreviewClick(itemDetailsState)
        }
    }
    val timeMeasurer = rememberTextMeasurer()
    val textStyle = MobileAppTypography.labels.l1b16Bold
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
    val getCurrentTimeXNew = remember {
        { time: Long -> currentTimeXNew(daysPoint, dimensions, specialWidth, time) }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        StbEpgChannelPreview(
            Modifier
                .padding(end = getAppDimens().value40dp)
                .fillMaxHeight(0.2f)
                .fillMaxWidth(1f),
            playerItemStateFlow,
            onTvAction,
            onClickedChannelPreviewClick,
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
    val defaultPadding = appDimens.getDpByPxForNavBar(programGuidePxDimensions.defaultPaddingForChannelsAndPrograms, density)
    val controller = LocalNavBarController.current
    // Keyed on channelId, so focus is requested again only when the channel changes. A null
    // channelId never takes focus. Nothing needs releasing, so onDispose is empty.
    DisposableEffect(channelId) {
        if (channelId != null && channelId == controller.channelId) {
            requester.safeFocusRequest()
        }
        onDispose { }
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
