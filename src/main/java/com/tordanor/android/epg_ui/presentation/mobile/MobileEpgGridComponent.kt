/*
 * Builds the phone EPG grid. It fixes a day-aligned time range around today, two-hour ruler marks,
 * grid dimensions from the longer screen side and the placeholder captions. It then shows a
 * progress indicator, an empty view or the content, according to the state formed from the paging
 * source. The content finds the selected channel's row and works out the start offset that puts
 * the now-line and that row in view. It creates one MobileEpgController and one GridClickHelper
 * and provides them through composition locals to MobileEpgHorizontalGridContent.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalMobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.rememberProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.roundToPx
import com.tordanor.android.epg_ui.presentation.stb.EpgDataState
import com.tordanor.android.epg_ui.presentation.stb.formEpgDataState
import com.tordanor.android.base_ui.compose.common.isPortrait
import kotlinx.collections.immutable.toPersistentList
import kotlin.reflect.KFunction

/**
 * newId becomes the content's categoryId and picks the starting row; onAction and
 * playerItemStateFlow pass unchanged to the grid content.
 */
@Composable
fun MobileEpgGridComponent(
    modifier: Modifier,
    newId: Int?,
    pagingSource: PagingSource<*>?,
    onAction: KFunction<Unit>,
    playerItemStateFlow: KFunction<*>,
    type: SourceDataType
) {
    isPortrait()

    // Start of today in millis, taken once; the range, and with it the controller's day start,
    // stay fixed for as long as this composition lives.
    val initialStart = remember {
        DateFormatUtils.formatMillisToMillisOfStartDay(System.currentTimeMillis())
    }

    // Both are taken off the longer screen side to give the available width, and statusBarDp is
    // passed twice more to the dimensions.
    val statusBarDp = getAppDimens().value109dp
    val navBarDp = getAppDimens().value16dp

    val context = LocalContext.current
    val appDimens = getAppDimens()
    val density = LocalDensity.current

    val configuration = LocalConfiguration.current

    // Shown EPG range in millis, measured in whole days around the start of today
    val regions = remember {
        (initialStart - ConfigValues.EPG_RANGE_BEFORE_DAYS * 86400000L).to(initialStart + ConfigValues.EPG_RANGE_AFTER_DAYS * 86400000L)
    }

    // Ruler marks every two hours across the range
    val marks = remember {
        // The last mark falls two hours before the range's end, so a three-day range gives 36
        // marks.
        mutableListOf<Long>().apply {
            var timeMark = regions.first

            while (timeMark < regions.second) {
                add(timeMark)
                timeMark += 7200000L
            }
        }.toPersistentList()
    }

    // The number of two-hour intervals in the range, exact because the range is whole days, so it
    // equals the mark count.
    val visibleHours = remember {
        (regions.second - regions.first) / 7200000L
    }

    // The longer side is used, so the result doesn't depend on orientation. The available width is
    // that side less statusBarDp and navBarDp, and the dimensions also get that width times
    // visibleHours. Example: an 800dp side, with 125dp taken off by the two, gives 675dp, and 36
    // intervals give 24300dp. roundToPx converts all of this to px with the marks.
    val gridDimensions = remember {
        val maxDimension = if (configuration.screenWidthDp < configuration.screenHeightDp)
            configuration.screenHeightDp
        else
            configuration.screenWidthDp
        val availableTimerViewWidth = maxDimension.dp - statusBarDp - navBarDp
        ProgramGuideDimensionsNew(
            availableTimerViewWidth.value,
            appDimens.value40dp.value,
            statusBarDp.value,
            statusBarDp.value,
            appDimens.value190dp.value,
            (availableTimerViewWidth * visibleHours.toFloat()).value,
            appDimens.value4dp.value,
            (appDimens.value16dp + appDimens.value4dp).value
        ).roundToPx(density, marks)
    }

    // Captions for the placeholder row states, localized once; the controller receives the map
    // through constMap.data.
    val messages = remember {
        HashMapDto(
            hashMapOf<Any, Any>(
                EpgProgrammesState.NO_PROGRAMM to localizator(R.string.epg_guide_no_programs_const),
                EpgProgrammesState.NO_EPG to localizator(R.string.no_epg_data),
                EpgProgrammesState.LOADING to localizator(R.string.loading),
                EpgProgrammesState.LOCKED to localizator(R.string.locked_content_pin),
            )
        )
    }

    // Formed at once, so the first frame already shows the right state. Because remember has no
    // key, only the effect below refreshes it when pagingSource changes.
    var dataState: EpgDataState by remember {
        mutableStateOf(formEpgDataState(pagingSource))
    }

    LaunchedEffect(pagingSource) {
        dataState = formEpgDataState(pagingSource)
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        when (dataState) {
            is EpgDataState.Loading -> {
                MobileCircularProgress()
            }

            is EpgDataState.Empty -> {
                MobileNoContentDefault(showHeader = false, shiftActiveOnly = true)
            }

            is EpgDataState.Content -> {
                // The explicit cast is needed because a delegated var cannot be smart-cast. Keyed on
                // the source, so a new source (another category) builds the content anew.
                key((dataState as EpgDataState.Content).source) { MobileEpgGridComponentContent(
                    newId,
                    regions,
                    gridDimensions,
                    onAction,
                    playerItemStateFlow,
                    (dataState as EpgDataState.Content).source,
                    messages,
                    type
                ) }
            }

            else -> {}
        }
    }
}

/**
 * Only daysPoint.first, the range start, feeds the offsets and the controller here; the whole pair
 * goes on to the grid content.
 */
@Composable
fun MobileEpgGridComponentContent(
    categoryId: Int?,
    daysPoint: Pair<Long, Long>,
    dimensions: ProgramGuidePxDimensions,
    onAction: KFunction<Unit>,
    playerItemStateFlow: KFunction<*>,
    source: PagingSource<EpgItem>,
    constMap: HashMapDto<Any, Any>,
    type: SourceDataType,
) {
    // Row of the selected item; the first row when it is not in the loaded data.
    val channelListIndex: Int = remember {
        source.dataList.indexOfFirst { it.id == categoryId }.let { if (it == -1) 0 else it }
    }

    val textMeasurer = rememberTextMeasurer()
    val l1b16Bold = getMobileAppTypography().labels.l1b16Bold
    val context = LocalContext.current
    // Width in px of the now-line's time label, measured on the current time in the bold label
    // style, plus specialForTimeLine. It is measured once, so a later, wider label doesn't change
    // it.
    val currentTimeZOffset = remember {
        textMeasurer.measure(DateFormatUtils.formTimeString(context, System.currentTimeMillis()), l1b16Bold).size.width + dimensions.specialForTimeLine
    }

    // Start translate of the guide. x is the current time's place from the range start, past the
    // channel column and its padding, moved right by half the label and left by the now-line's
    // width. Example: a time 10h30m into the range with 200px two-hour intervals gives 1050px
    // before those terms. y is the selected row index times channelHeight plus one padding.
    val animationOffset = remember {
        Offset(x = gridXPositionHelperNew((System.currentTimeMillis() - daysPoint.first), dimensions.twoHoursIntervalWidthPx)
            .plus(dimensions.channelWidth).plus(dimensions.defaultPaddingForChannelsAndPrograms).plus((currentTimeZOffset / 2)).minus(dimensions.currentTimeWidth),
            y = (dimensions.channelHeight * channelListIndex + dimensions.defaultPaddingForChannelsAndPrograms).toFloat())
    }

    // Because initialOffset is given, the guide opens at animationOffset instead of at an interval
    // and row position.
    val state: ProgramGuideStateEpg = rememberProgramGuideStateEpg(initialVerticalScrollValue = channelListIndex, initialOffset = { animationOffset })
    val coroutineScope = rememberCoroutineScope()
    val mobileEpgController: MobileEpgController = remember {
        // There are no remember keys: the caller builds this content anew for each source, and the
        // controller keeps the first dimensions and day start even if later calls pass new ones.
        MobileEpgController(channelListIndex, coroutineScope, animationOffset, state, source, constMap.data, dimensions, daysPoint.first)
    }

    // One click helper per content, reached by the cells through LocalProgramClickHelper.
    val programClickHelper = remember {
        GridClickHelper()
    }

    // The cells below read the same controller and helper through these locals that the grid also
    // receives as parameters.
    CompositionLocalProvider(LocalMobileEpgController provides mobileEpgController,
        LocalProgramClickHelper provides programClickHelper) {
        MobileEpgHorizontalGridContent(programGuidePxDimensions = dimensions, playerItemStateFlow = playerItemStateFlow, onAction = onAction, controller = mobileEpgController, daysPoint = daysPoint, timeZOffset = currentTimeZOffset, categoryState = type)
    }
}
