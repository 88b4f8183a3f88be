/*
 * Renders the programmes of one time interval in one channel row of the set-top-box guide. It
 * takes the controller from LocalStbEpgController, gets the row's holder, and keeps that
 * interval's list in state. A LaunchedEffect runs ProgramBlockLoader, which can update that list
 * and the link time. The first matching case shows a single message cell for blocked,
 * locked-without-PIN, no-programs, empty or still-loading rows; otherwise every programme is
 * drawn. Focus, selection and PIN state come from the interval state controller.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.rememberedEpgItemStateControllerIntervalNew
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun StbProgramBlockContent(
    rowIndex: Int,
    epgItem: EpgItem,
    linkStateGetter: () -> StateFlow<Long>,
    getCurrentTimeX: (Long) -> Float,
    intervalParams: TimeIntervalParams,
    intervalIndex: Int,
) {
    val noProgramsText = stringResource(id = R.string.epg_guide_no_programs_const)
    val loadingText = stringResource(id = R.string.epg_guide_loading_const)
    val lockedText = stringResource(id = R.string.epg_guide_locked_const)
    val controller: StbEpgController = LocalStbEpgController.current

    // The bound reference is remembered per controller, so the state controller gets the same
    // reference object across recompositions.
    val linkStateReference = remember(controller) { controller::linkState }
    val intervalStateController = rememberedEpgItemStateControllerIntervalNew(
        intervalParams,
        rowIndex,
        epgItem.tvChannel.channel.locked,
        epgItem.tvChannel.channel.id,
        linkStateReference,
    )
    // This is remembered without keys, so the holder is fetched once while this block stays
    // composed, even if epgItem.id later changes.
    val activeHolder = remember { controller.provideActiveStateHolderForEpg(epgItem.id) }
    // The list starts from what the holder already has for this interval. Null means nothing is
    // there yet and shows the loading cell.
    val programsState =
        remember { mutableStateOf(activeHolder.intervalsMap[intervalIndex]) }
    // This snapshots the link time at first composition. It changes only through writes to this
    // state, which is passed to the loader.
    val linkStateValue = remember { mutableLongStateOf(linkStateGetter.invoke().value) }

    val isActiveScrolling = controller.isScrollingActive.value
    // The loader restarts when scrolling starts or stops, or when the programme list changes.
    // Leaving composition cancels it.
    LaunchedEffect(isActiveScrolling, programsState.value) {
        // The loader is built and invoked at once, and it receives every state it may update.
        ProgramBlockLoader(controller, activeHolder, intervalIndex, rowIndex, programsState, linkStateGetter, linkStateValue)()
    }

    val intervalFocusedState = intervalStateController.focusedParam.value

    // The first matching case wins, so an ACL block or a lock hides programmes even when they have
    // already loaded.
    when {
        epgItem.tvChannel.channel.isBlockedByAcl -> {
            DrawSingleProgram(
                title = stringResource(id = R.string.player_geo_content_blocked_error_mob),
                hasIcon = false,
                isCurrent = false,
                isPast = false,
                isSelected = intervalFocusedState.isFocused,
            )
        }

        // A locked channel stays covered until the focused state reports a correct PIN.
        epgItem.tvChannel.channel.locked && !intervalFocusedState.isPinCorrect -> {
            DrawSingleProgram(
                title = lockedText,
                hasIcon = false,
                isCurrent = false,
                isPast = false,
                isSelected = intervalFocusedState.isFocused,
            )
        }

        // The holder's flag shows the no-programs text before any loaded list is looked at.
        activeHolder.isNoProgramsByDefault -> {
            DrawSingleProgram(
                title = noProgramsText,
                hasIcon = false,
                isCurrent = false,
                isPast = false,
                isSelected = intervalFocusedState.isFocused,
            )
        }

        // The safe call keeps a null list out of this case, so null falls through to the loading
        // text below.
        programsState.value?.isEmpty() == true -> {
            DrawSingleProgram(
                title = noProgramsText,
                hasIcon = false,
                isCurrent = false,
                isPast = false,
                isSelected = intervalFocusedState.isFocused,
            )
        }

        // This case is reached only while nothing has arrived for this interval.
        programsState.value == null -> {
            DrawSingleProgram(
                title = loadingText,
                hasIcon = false,
                isCurrent = false,
                isPast = false,
                isSelected = intervalFocusedState.isFocused,
            )
        }

        else -> {
            // Wrapped again whenever the interval's list changes; the emptyList fallback only satisfies
            // the type, since this branch is reached only with a non-null, non-empty list.
            val programs = remember(programsState.value) {
                ListDto(programsState.value ?: emptyList())
            }

            // The programmes sit by time from the interval's start; past intervals are dimmed and
            // the now-line shows in the interval that holds the current time.
            DrawMultiplyPrograms(
                interval = intervalParams,
                isFocused = intervalFocusedState.isFocused,
                isPast = intervalParams.timeRange.last < linkStateValue.longValue,
                currentTime = linkStateValue.longValue,
                focusedProgramDate = intervalFocusedState.timeFocused,
                programs = programs,
                getCurrentTimeX = getCurrentTimeX,
                isTimeLineVisible = linkStateValue.longValue in intervalParams.timeRange,
                timeLineTime = linkStateValue.longValue,
                isSelected = intervalFocusedState.isSelected,
            )
        }
    }
}
