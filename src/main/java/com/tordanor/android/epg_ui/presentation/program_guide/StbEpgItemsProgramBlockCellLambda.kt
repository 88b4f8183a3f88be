/*
 * Draws one channel's programme cell for one time interval of the guide grid. The programme map is
 * kept in Compose state, seeded from the grid item, and handed to programBlockCellEffect, which is
 * relaunched each time the scrolling flag flips. Focus, row focus, focused time and PIN status
 * come from a controller remembered for this interval and channel. These values pick one of five
 * outcomes: ACL-blocked text, locked text, loading text, no-programme text or the multi-programme
 * layout. Preview mode is on only for the channel the preview controller currently shows.
 */
package com.tordanor.android.epg_ui.presentation.program_guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.res.stringResource

import coil.util._Logs

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.CoilLoader
import com.tordanor.android.epg_ui.presentation.program_guide.epg.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.fake_components.LocalEpgPreviewController
import com.tordanor.android.epg_ui.presentation.stb.compose.GridItem

import kotlin.reflect.KFunction

/**
 * Holds everything one cell needs so that invoke can run as a composable; lockedData, loadingData
 * and noProgramData are the texts drawn in those states, while liveLabel and timeFlow reach only
 * the multi-programme layout.
 */
class StbEpgItemsProgramBlockCellLambda(
    private val item: GridItem,
    private val channelIndex: Int,
    private val channelItem: ChannelItem,
    private val globalState: KFunction<*>,
    private val dimensions: ProgramGuidePxDimensions,
    private val intervalIndex: Int,
    private val channelWidth: Int,
    private val lockedData: String,
    private val loadingData: String,
    private val noProgramData: String,
    private val liveLabel: String,
    private val timeFlow: KFunction<*>,
    private val isScrolling: () -> Boolean
) {

    @Composable
    operator fun invoke() {
        // Because this is a derivedStateOf, readers are notified only when the Boolean result
        // changes, so the effect below restarts when scrolling starts or stops, not on every
        // scroll frame.
        val isScrollingState = remember { derivedStateOf { isScrolling() } }
        // Seeded once from programmesCellsMap.data[channelIndex]; with structural equality,
        // writing an equal map does not trigger recomposition.
        val programState =
            remember { mutableStateOf(item.programmesCellsMap.data[channelIndex], structuralEqualityPolicy()) }
        // Keyed on the scrolling flag, so each flip cancels the running effect and starts a new
        // one with the same state holders.
        LaunchedEffect(isScrollingState.value) {
            programBlockCellEffect(
                item,
                isScrollingState,
                channelIndex,
                programState
            )
        }

        val previewParam = LocalEpgPreviewController.current.previewEpgItem.value
        val channelTv = previewParam?.tvChannel
        // False when no preview item is set; with a preview item, true only if its channel id
        // equals this cell's channel id.
        val isPreviewMode = previewParam != null && channelTv?.id == channelItem.id

        val loadedProgram = programState.value

        // intervalIndex must be a valid index into timeLinePositionRanges.
        val intervalRange = dimensions.timeLinePositionRanges[intervalIndex]
        // Remembered with the interval range, channel index, lock flag and channel id, so a change
        // to any of these yields a different controller state.
        val controllerState =
            _Logs.rememberedEpgItemStateControllerInterval(
                globalState,
                intervalRange,
                channelIndex,
                channelItem.channel.locked,
                channelItem.id
            )

        // Wrapping focusedParams in derivedStateOf limits recomposition to changes in its result;
        // the fields are read through the nested value.value.
        val uiParams = remember {
            derivedStateOf {
                focusedParams(controllerState)
            }
        }

        // Programmes of this channel for the current time interval
        val programList: List<Any>? = (loadedProgram as HashMap<*, *>?)?.get(intervalIndex) as List<Any>?

        SPlog.d("EEEP", " DRAW channelNumber ${channelItem.channel.channelNumber} size ${programList?.size} ")

        // Order matters: an ACL block wins over everything, and a locked channel shows programme
        // data once isPinCorrect is true.
        if (channelItem.channel.isBlockedByAcl) {
            CoilLoader.DrawSingleProgram(
                stringResource(id = R.string.player_geo_content_blocked_error_mob),
                isPreviewMode,
                uiParams.value.value.isFocused, uiParams.value.value.isRowFocused
            )
        } else if (channelItem.channel.locked && !uiParams.value.value.isPinCorrect) {
            CoilLoader.DrawSingleProgram(lockedData, isPreviewMode, uiParams.value.value.isFocused, uiParams.value.value.isRowFocused)
        } else {

            // A null list means either the map is still null or it has no entry for this interval,
            // so both read as loading; an empty list means loaded with no programmes.
            if (programList == null) {
                CoilLoader.DrawSingleProgram(loadingData, isPreviewMode, uiParams.value.value.isFocused, uiParams.value.value.isRowFocused)
            } else if (programList.isEmpty()) {
                CoilLoader.DrawSingleProgram(noProgramData, isPreviewMode, uiParams.value.value.isFocused, uiParams.value.value.isRowFocused)
            } else {
                // The hour width and hours2Values[intervalIndex] locate each programme inside this
                // interval.
                CoilLoader.DrawMultiplyProgram(
                    intervalIndex,
                    dimensions,
                    programList,
                    item.hourWidth,
                    item.hours2Values[intervalIndex],
                    isPreviewMode,
                    uiParams.value.value.isFocused,
                    uiParams.value.value.isRowFocused,
                    uiParams.value.value.timeFocused,
                    liveLabel,
                    timeFlow
                )
            }
        }
    }
}
