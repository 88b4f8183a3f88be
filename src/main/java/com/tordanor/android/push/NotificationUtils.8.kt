/*
 * Provides two Compose pieces: a carousel position indicator whose width, color and shape follow
 * its focus and selection, and an EPG grid host. The grid host computes, once per composition, a
 * time window around the current day, the two-hour slot start times in it, layout dimensions and
 * placeholder texts. It then tracks an EPG data state derived from the paging source and shows a
 * loading screen, an empty screen or the grid content. The content receives the focus requesters,
 * action callbacks and selection callback unchanged.
 */
package com.tordanor.android.push

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.StbNoContentDefault
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.base_ui.compose.common.roundToPx
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.utils.startPaddingByMenuType
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.stb.EpgDataState.Content
import com.tordanor.android.epg_ui.presentation.stb.EpgDataState.Empty
import com.tordanor.android.epg_ui.presentation.stb.EpgDataState.Loading
import kotlin.reflect.KFunction
import kotlinx.collections.immutable.toPersistentList

/**
 * The outer box always reserves 28dp of width, so the indicator takes the same space whether its
 * inner bar is narrow or wide. isFocused and isSelected are lambdas that are called again at each
 * read.
 */
@Composable
fun StbBannerCarouselItem(isFocused: () -> Boolean, isSelected: () -> Boolean) {
    val height = getAppDimens().value12dp
    // Only the idle case (neither focused nor selected) gets the 12dp square. Focus alone already
    // widens the bar to 28dp, while its height stays 12dp.
    val width = if (!isFocused() && !isSelected()) {
        getAppDimens().value12dp
    } else {
        getAppDimens().value28dp
    }
    // Selected and focused takes the accent start color, and selected alone takes the constant
    // light surface. Any unselected item, focused or not, takes the opacityLight20 surface.
    val color = if (isSelected()) {
        if (isFocused()) {
            getAppColors().accent.tertiary.startColor
        } else {
            getAppColors().surface.constantLight
        }
    } else {
        getAppColors().surface.opacityLight20
    }

    Box(
        modifier = Modifier
            .width(width = getAppDimens().value28dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .width(width = width)
                .height(height = height)
                .background(
                    color = color,
                    shape = when (isSelected()) {
                        // A focused but unselected bar is 28dp by 12dp with CircleShape, whose 50%
                        // corners turn it into a pill. A selected bar uses 16dp corners instead.
                        true -> RoundedCornerShape(getAppDimens().value16dp)
                        false -> CircleShape
                    },
                ),
        )
    }
}

@Composable
fun StbEpgGridComponent(
    modifier: Modifier,
    epgDayShift: Int?,
    epgDataSource: PagingSource?,
    playerItemStateFlow: KFunction<*>,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction<*>,
    onEpgAction: KFunction<*>,
    updateSelectFunc: (Int?) -> Unit,
    type: SourceDataType,
) {
    val context = LocalContext.current

    val appDimens = getAppDimens()

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    val startPadding = startPaddingByMenuType(getAppDimens().value62dp)

    // This is the value formatMillisToMillisOfStartDay gives for the current time. Because
    // remember has no key, it is kept from the first composition onward.
    val dayMs = remember {
        DateFormatUtils.formatMillisToMillisOfStartDay(System.currentTimeMillis())
    }
    // 86400000 ms = one day
    val timeLineData = remember {
        // The window runs from EPG_RANGE_BEFORE_DAYS whole days before dayMs to
        // EPG_RANGE_AFTER_DAYS days after it. For example, 1 and 2 give dayMs − 86400000 to dayMs
        // + 172800000, three days in all.
        Pair(
            dayMs - ConfigValues.EPG_RANGE_BEFORE_DAYS * 86400000L,
            ConfigValues.EPG_RANGE_AFTER_DAYS * 86400000L + dayMs,
        )
    }

    // This keeps the epgDayShift from the first composition, while epgDayShift itself is passed on
    // with its current value; the content receives both.
    val dayIndex = remember { epgDayShift }

    // timeline cells are two hours (7200000 ms) wide
    val timeLine = remember {
        // Slot starts are added from the window start in 2h steps, stopping before the window end.
        // The three-day example yields 36 starts, 12 per day.
        buildList {
            var time = timeLineData.first
            while (time < timeLineData.second) {
                add(time)
                time += 7200000L
            }
        }.toPersistentList()
    }

    // The window is whole days and a day holds 12 slots, so this division is exact and matches the
    // timeLine size, 36 in the example.
    val cellsCount = remember {
        (timeLineData.second - timeLineData.first) / 7200000L
    }
    val px = remember {
        // totalWidth is the screen width minus the start padding and the 160dp background block.
        // cellWidth is that same width multiplied by cellsCount, and the result is converted by
        // roundToPx with density and timeLine.
        ProgramGuideDimensionsNew(
            totalWidth = (configuration.screenWidthDp.dp - startPadding) - appDimens.value160dp,
            typeBlockWidth = appDimens.value60dp,
            backgroungBlockWidth = appDimens.value160dp,
            previewWidth = appDimens.value140dp,
            channelInfoWidth = appDimens.value190dp,
            scrollbarWidth = 0.dp,
            cellWidth = ((configuration.screenWidthDp.dp - startPadding) - appDimens.value160dp) * cellsCount.toFloat(),
            tomorrowLabelWidth = 0.dp,
        ).roundToPx(density, timeLine)
    }
    // Each EpgProgrammesState placeholder is mapped to its string resource once. This gives the
    // content text for no programmes, no EPG, loading and locked states.
    val placeholdersStatusesText = remember {
        HashMapDto(
            hashMapOf(
                EpgProgrammesState.NO_PROGRAMM to context.getString(R.string.epg_guide_no_programs_const),
                EpgProgrammesState.NO_EPG to context.getString(R.string.epg_guide_no_epg_const),
                EpgProgrammesState.LOADING to context.getString(R.string.epg_guide_loading_const),
                EpgProgrammesState.LOCKED to context.getString(R.string.epg_guide_locked_const),
            ),
        )
    }

    // This remember has no key, so on its own it would keep the first value after epgDataSource
    // changes. The LaunchedEffect keyed on the source recomputes the state on its first launch and
    // for each new source.
    var epgDataState by remember { mutableStateOf(epgDataSource.formEpgDataState()) }
    LaunchedEffect(key1 = epgDataSource) { epgDataState = epgDataSource.formEpgDataState() }
    // The start padding comes before the caller's modifier, so the caller's modifiers act inside
    // the padded area.
    Box(contentAlignment = Alignment.TopStart, modifier = Modifier.padding(start = startPadding).then(modifier)) {
        // Binding to value lets Content smart-cast so that its source can be passed on; any other
        // state renders nothing.
        when (val value = epgDataState) {
            is Loading -> StbLoadingPlayerScreen()
            is Empty -> StbNoContentDefault()
            is Content ->
                StbEpgGridComponentContent(
                    dayIndex,
                    epgDayShift,
                    timeLineData,
                    px,
                    playerItemStateFlow,
                    value.source,
                    placeholdersStatusesText,
                    gridRequester,
                    previewRequester,
                    categoryRequester,
                    onTvAction,
                    onEpgAction,
                    updateSelectFunc,
                    type,
                )

            else -> {
            }
        }
    }
}
