/*
 * Shows two mobile screens built with Compose: a list of catch-up programmes and an EPG programme
 * grid. The catch-up path copies the incoming list into local state, shows a no-content view for
 * an empty list, and otherwise opens a one- or two-column lazy grid scrolled to the selected
 * programme. The EPG path fixes a day-aligned time range, two-hour ruler marks, grid dimensions
 * and state messages once per composition, then picks loading, empty or content rendering from a
 * state derived from the paging source.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.common.roundToPx
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.mobile.EpgDataState
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.my_list_ui.isPortrait
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlin.reflect.KFunction

@Composable
fun MobileCatchupsProgramsGrid(
    modifier: Modifier,
    items: PersistentList<CatchupProgramme>,
    selectedProgramId: Int?,
    programsClick: (CatchupProgramme) -> Unit,
) {
    // Starts as null and is filled only by the effect below, so the first frame always renders
    // nothing before the list or the empty view appears.
    var programs: PersistentList<CatchupProgramme>? by remember { mutableStateOf(null) }

    LaunchedEffect(items) {
        programs = items
    }

    // Only a prepared list with zero items reaches the no-content view; null means the effect has
    // not run yet.
    if (programs != null && programs?.isEmpty() == true) {
        MobileNoContentDefault(false, null, null, true)
    } else if (programs == null) {
        // Nothing is shown until the programmes are prepared
    } else {
        programs?.let { loadedPrograms ->
            val selectedId = remember {
                // Falls back to the first programme's id when nothing is selected; an empty list
                // leaves it null.
                mutableStateOf(selectedProgramId ?: loadedPrograms.firstOrNull()?.id)
            }

            LaunchedEffect(selectedProgramId) {
                // A null selection keeps the previous value rather than clearing it.
                selectedProgramId?.let { selectedId.value = it }
            }

            // Start the grid at the selected programme, or at the top if it is not in the list
            val initialIndex = remember {
                // Computed once without keys, so a later selection change does not scroll the
                // grid. With ids [5, 8, 9] and selection 8 the grid opens at index 1.
                val index = loadedPrograms.indexOfFirst { selectedProgramId != null && it.id == selectedProgramId }
                if (index == -1) 0 else index
            }

            MobileCatchupsProgramsGridContent(
                modifier,
                loadedPrograms,
                rememberLazyGridState(initialIndex, 0),
                programsClick
            )
        }
    }
}

@Composable
private fun MobileCatchupsProgramsGridContent(
    modifier: Modifier,
    list: PersistentList<CatchupProgramme>,
    state: LazyGridState,
    programsClick: (CatchupProgramme) -> Unit,
) {
    val portrait = isPortrait()

    // Portrait gives one full-width column and landscape gives two, both spaced by the same 4dp
    // gap.
    LazyVerticalGrid(
        columns = if (portrait.value) GridCells.Fixed(1) else GridCells.Fixed(2),
        modifier = modifier
            .fillMaxHeight(1f)
            .padding(top = getAppDimens().getDpByValue(16f)),
        state = state,
        contentPadding = PaddingValues(bottom = getAppDimens().value60dp),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
    ) {
        // Each cell passes the shared click callback straight through, so a tap plays that
        // programme.
        items(items = list) { catchup ->
            CatchupProgramInfo(catchup = catchup, play = programsClick)
        }
    }
}

@Composable
fun MobileEpgGridComponent(
    modifier: Modifier,
    newId: Int?,
    pagingSource: PagingSource?,
    onAction: KFunction<Unit>,
    playerItemStateFlow: KFunction<*>,
    type: SourceDataType
) {
    isPortrait()

    // Midnight of today in millis, fixed for the composable's lifetime, so the range does not
    // shift while the screen stays open.
    val initialStart = remember {
        DateFormatUtils.formatMillisToMillisOfStartDay(System.currentTimeMillis())
    }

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
        // Marks start at the range start inclusive and stop before the end, one every 7,200,000 ms
        // (two hours). A two-day range yields 24 marks.
        mutableListOf<Long>().apply {
            var timeMark = regions.first

            // Because the range spans whole days, it divides evenly into two-hour steps and the
            // loop never leaves a partial slot.
            while (timeMark < regions.second) {
                add(timeMark)
                timeMark += 7200000L
            }
        }.toPersistentList()
    }

    // Counts two-hour slots rather than hours, and matches the mark count; a two-day range gives
    // 24.
    val visibleHours = remember {
        (regions.second - regions.first) / 7200000L
    }

    val gridDimensions = remember {
        // Uses the longer screen side so the width is the same in either orientation; it is read
        // once, so later configuration changes are ignored.
        val maxDimension = if (configuration.screenWidthDp < configuration.screenHeightDp)
            configuration.screenHeightDp
        else
            configuration.screenWidthDp
        // One screen of timeline is the longer side minus both inset values.
        val availableTimerViewWidth = maxDimension.dp - statusBarDp - navBarDp
        ProgramGuideDimensionsNew(
            availableTimerViewWidth,
            appDimens.value40dp,
            statusBarDp,
            statusBarDp,
            appDimens.value190dp,
            availableTimerViewWidth * visibleHours.toFloat(),
            appDimens.value4dp,
            appDimens.value16dp + appDimens.value4dp
        ).roundToPx(density, marks)
    }

    // Maps each EPG state to a localized message, resolved once from the current resources.
    val messages = remember {
        HashMapDto(
            hashMapOf(
                EpgProgrammesState.NO_PROGRAMM to localizator(context.resources, R.string.epg_guide_no_programs_const),
                EpgProgrammesState.NO_EPG to localizator(context.resources, R.string.no_epg_data),
                EpgProgrammesState.LOADING to localizator(context.resources, R.string.loading),
                EpgProgrammesState.LOCKED to localizator(context.resources, R.string.locked_content_pin),
            )
        )
    }

    var dataState: EpgDataState by remember {
        // Derived synchronously so the first frame already shows the right state instead of
        // waiting for the effect.
        mutableStateOf(formEpgDataState(pagingSource))
    }

    LaunchedEffect(pagingSource) {
        // Recomputes whenever a different paging source arrives; on first launch it repeats the
        // initial derivation.
        dataState = formEpgDataState(pagingSource)
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Any other state draws nothing inside the box.
        when (dataState) {
            is EpgDataState.Loading -> {
                MobileCircularProgress()
            }

            is EpgDataState.Empty -> {
                MobileNoContentDefault(false, null, null, true)
            }

            is EpgDataState.Content -> {
                MobileEpgGridComponentContent(
                    newId,
                    regions,
                    gridDimensions,
                    onAction,
                    playerItemStateFlow,
                    (dataState as EpgDataState.Content).source,
                    messages,
                    type
                )
            }

            else -> {}
        }
    }
}
