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
