/*
 * Keeps the shared focus and scroll state for a set-top-box programme guide grid and turns focus
 * moves into grid scrolling. The init block builds the first EpgGlobalState and then starts
 * coroutines that keep it current: a minute tick, pin-lock and dialog flows, the box's scrolling
 * flag, and paged channel data. Per-channel programme data lives in StbIntervalDataHolder objects
 * that are created lazily by provideActiveStateHolderForEpg. getProgram resolves the focused
 * programme from a holder. updateFocusedChannelIndex and updateHorizontalValues write new focus
 * into the state and animate or snap the grid to match.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.work.impl.gridXPositionHelperNew
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsync
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.EpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The coroutines started in init run in the given scope, so they stop only when that scope is
 * cancelled.
 */
class StbEpgController(
    val initialChannelIndex: Int,
    val scope: CoroutineScope,
    val initialOffset: Long,
    val state: ProgramGuideStateEpg,
    val source: PagingSource?,
    val constMap: HashMap<*, *>,
    val dimensionsNew: ProgramGuidePxDimensions,
    val logoController: StbLogoController?,
    val onEpgAction: KFunction<*>?,
    val previewRequester: FocusRequester?,
    val updateSelectItem: (channel: EpgItem) -> Unit,
    val type: SourceDataType,
    val selectDialogObserver: EpgSelectDialogObserver
) {

    /**
     * Only this class writes the backing flow; every write copies the current value so that fields
     * set by other collectors are kept.
     */
    val _globalEpgState: MutableStateFlow<EpgGlobalState>
    val globalEpgState: StateFlow<EpgGlobalState>

    val _currentTimeFlow: MutableStateFlow<Long>
    val currentTimeStateFlow: StateFlow<Long>

    /**
     * Holds one entry per channel id, added only through provideActiveStateHolderForEpg. The list
     * is copy-on-write because the IO page collector reads it while Main-thread calls add to it.
     */
    val intervalStateHolders = CopyOnWriteArrayList<StbIntervalDataHolder>()

    /**
     * Mirrors the box's isScrolling flag as Compose state, changing only when the flag flips.
     */
    val _isScrollingActive: MutableState<Boolean> = mutableStateOf(false)
    val isScrollingActive: State<Boolean> = _isScrollingActive

    init {
        val initialInterval =
            dimensionsNew.intervals.firstOrNull {
                // Reads the upper 32 bits of initialOffset as a Float bit pattern, truncates it to
                // a Long x position and picks the first interval whose xRange contains it.
                Float.fromBits((initialOffset shr 32).toInt()).toLong() in it.xRange
            } // the x offset may be outside every interval

        val initialItem = source?.dataList?.get(initialChannelIndex)
        _globalEpgState = MutableStateFlow(
            EpgGlobalState(
                focusedChannelIndex = initialChannelIndex,
                timeFocused = initialInterval?.timeRange?.first ?: System.currentTimeMillis(),
                lastSelectedEpgItem = initialItem,
                interval = initialInterval ?: dimensionsNew.intervals.first(),
                focusedChannelId = initialItem?.id,
                isDialogActive = true
            )
        )
        globalEpgState = _globalEpgState

        _currentTimeFlow = MutableStateFlow(System.currentTimeMillis())
        currentTimeStateFlow = _currentTimeFlow

        // refreshes the current time once a minute
        scope.launch(Dispatchers.IO) {
            // Each tick re-resolves the focused programme for the selected channel and then
            // refreshes the current time.
            launchPeriodicAsync(60000L, {
                val epgItem = globalEpgState.value.lastSelectedEpgItem
                if (epgItem != null) {
                    val lastProgramme = globalEpgState.value.lastFocusedEpgProgramme
                    // The holder is fetched on Main because it may be created and added to the
                    // shared list there.
                    val stateHolder = withContext(Dispatchers.Main) { provideActiveStateHolderForEpg(epgItem.id) }

                    // The state is written only when the programme resolved for the current focus
                    // differs from the stored one.
                    if (lastProgramme != getProgram(stateHolder)) {
                        withContext(Dispatchers.Main) {
                            _globalEpgState.value = globalEpgState.value.copy(lastFocusedEpgProgramme = getProgram(stateHolder))
                        }
                    }
                }
                _currentTimeFlow.value = System.currentTimeMillis()
            }, 60000L)

        }

        scope.launch(Dispatchers.Main) {
            PinCodeLockedUtils.lastEnabledId.collect {
                _globalEpgState.value = globalEpgState.value.copy(lastEnabledId = it)
            }
        }

        scope.launch(Dispatchers.Main) {
            selectDialogObserver.isDialogActive.collect {
                _globalEpgState.value = globalEpgState.value.copy(isDialogActive = it)
            }
        }

        scope.launch(Dispatchers.Main) {
            val scrollingFlow = snapshotFlow {
                state.minaBoxState.isScrolling
            }.distinctUntilChanged()

            scrollingFlow.collect {
                _isScrollingActive.value = it
            }
        }

        // collectLatest drops an in-progress pass when a newer page arrives. Items with no holder
        // yet are skipped; such holders later read their programmes from dataList when they are
        // created.
        scope.launch(Dispatchers.IO) {
            source?.linkPageFlow()?.collectLatest {
                it.forEach { epgItem ->
                    val stateHolder = intervalStateHolders.firstOrNull { it.channelId == epgItem?.id }
                    if (epgItem != null && stateHolder != null) {
                        withContext(Dispatchers.Main) {
                            // Replaces the selected item with its fresher copy only when the ids
                            // match, so that selection never moves to another channel.
                            if (globalEpgState.value.lastSelectedEpgItem?.id == epgItem.id) {
                                _globalEpgState.value = globalEpgState.value.copy(lastSelectedEpgItem = epgItem)
                            }
                        }

                        // Programmes are loaded into a holder at most once, and only when that
                        // holder's channel has an epgId.
                        if (stateHolder.programs == null && stateHolder.isProgramsEnabled) {
                            stateHolder.isNoProgramsByDefault =
                                epgItem.smartCatchUpProgrammeItems.isNullOrEmpty()
                            stateHolder.programs = epgItem.smartCatchUpProgrammeItems
                            stateHolder.setupData(epgItem.smartCatchUpProgrammeItems)
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the current interval's list for a programme where date <= timeFocused < endDate.
     * For example, with focus at 10:30 and an entry from 10:00 to 11:00, that entry is returned.
     * Otherwise the interval's first entry is returned, or null if the holder has no list for that
     * interval.
     */
    fun getProgram(holder: StbIntervalDataHolder): SmartCatchUpProgrammeItem? {
        val focusedTime = globalEpgState.value.timeFocused
        val interval = globalEpgState.value.interval
        val programme = holder.intervalsMap[interval.index]?.firstOrNull {
            it.date <= focusedTime &&
                it.endDate > focusedTime
        }
        return programme ?: holder.intervalsMap[interval.index]?.firstOrNull()
    }

    /**
     * Returns the cached holder for channelId or builds and caches a new one. A channel missing
     * from dataList gets a holder with null programmes and programs disabled, because a null epgId
     * counts as empty.
     */
    fun provideActiveStateHolderForEpg(channelId: Int): StbIntervalDataHolder {
        val stateHolder = intervalStateHolders.firstOrNull {
            it.channelId == channelId
        }
        return if (stateHolder == null) {
            val epg = source?.dataList?.firstOrNull { item -> item?.id == channelId }
            val newStateHolder = StbIntervalDataHolder(
                channelId = channelId,
                intervals = dimensionsNew.intervals,
                cellMap = constMap,
                scope = scope,
                programmeItems = epg?.smartCatchUpProgrammeItems,
                isProgramsEnabled = !epg?.tvChannel?.channel?.epgId.isNullOrEmpty()
            )

            intervalStateHolders.add(newStateHolder)
            newStateHolder
        } else {
            stateHolder
        }
    }

    internal fun updateFocusedChannelIndex(channelIdxIndex: Int, isNeedSnap: Boolean) {

        // The update runs only if the index actually changed and the clock has moved past the last
        // vertical update, so a second call within the same millisecond is ignored.
        if (globalEpgState.value.lastVerticalTimeUpdate < System.currentTimeMillis() &&
            channelIdxIndex != globalEpgState.value.focusedChannelIndex
        ) {
            val segmentItem = source?.dataList?.get(channelIdxIndex)
            if (segmentItem != null) {
                val stateHolder = provideActiveStateHolderForEpg(segmentItem.id)
                val program = getProgram(stateHolder)
                val intervalRange = globalEpgState.value.interval.timeRange
                // Focus time starts at the interval's start and moves forward to the programme's
                // start when the programme begins later. This keeps focus on the programme rather
                // than in the gap before it.
                var timeFocused = intervalRange.first
                if (timeFocused < (program?.epgProgramme?.startMillis ?: 0L)) {
                    timeFocused = program?.epgProgramme?.startMillis ?: 0L
                    gridXPositionHelperNew(timeFocused - intervalRange.first, dimensionsNew.twoHoursIntervalWidthPx)
                }
                _globalEpgState.value = globalEpgState.value.copy(
                    focusedChannelIndex = channelIdxIndex,
                    lastVerticalTimeUpdate = System.currentTimeMillis(),
                    lastEnabledId = null,
                    timeFocused = timeFocused,
                    lastFocusedEpgProgramme = program,
                    focusedChannelId = segmentItem.id
                )

                if (logoController != null) {
                    // Channels after index 4 pin the logo strip at position 4 and hide the logo.
                    // Indices 0 to 4 reset it to 0 and show it, so index 5 hides it and index 4
                    // shows it.
                    if (channelIdxIndex > 4) {
                        logoController.scrollPosition = 4
                        logoController.updateLogoVisibility(false)
                    } else {
                        logoController.scrollPosition = 0
                        logoController.updateLogoVisibility(true)
                    }
                }
                scope.launch {
                    val vAlign = Alignment.CenterVertically
                    // The vertical target is the channel row centred in the viewport. Only the
                    // animated path clamps a negative target to 0, and both paths keep the current
                    // x.
                    if (!isNeedSnap) {
                        val newOffset = state.positionProvider.getChannelPosition(channelIdxIndex, vAlign)
                        state.minaBoxState.animateTo(
                            state.minaBoxState.translate?.x ?: 0f,
                            if (newOffset < 0) 0f else newOffset
                        )
                    } else {
                        val newOffset = state.positionProvider.getChannelPosition(channelIdxIndex, vAlign)
                        state.minaBoxState.snapTo(
                            state.minaBoxState.translate?.x ?: 0f,
                            newOffset
                        )
                    }
                }
            }
        }
    }

    fun updateHorizontalValues(interval: TimeIntervalParams, time: Long, programme: SmartCatchUpProgrammeItem?) {
        val currentItem = globalEpgState.value.interval
        _globalEpgState.value = globalEpgState.value.copy(
            timeFocused = time,
            lastFocusedEpgProgramme = programme,
            interval = interval
        )
        // Horizontal scrolling happens only when the interval changes. It moves to the x of the
        // interval's first global index aligned to Start and keeps the current y.
        if (currentItem.index != interval.index) {
            scope.launch {
                val idx = interval.globalIndexRange.first
                val pxx = with(state.positionProvider) { getXPosition(idx, Alignment.Start, dimensions.channelWidth) }
                state.minaBoxState.animateTo(pxx, state.minaBoxState.translate?.y ?: 0f)
            }
        }
    }
}
