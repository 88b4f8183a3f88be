/*
 * Drives the phone programme guide through one shared EpgGlobalState flow, a clock flow and a
 * scrolling flag, all fed by coroutines that init starts on the given scope.
 * loadNormalProgrammeIntervalWithState asks the source for a channel's page and then waits. The
 * page collector in init gives the arrived programmes to the MobileIntervalDataHolder registered
 * in intervalStateHolders for that channel, and the holder's setupData fills the interval map the
 * loader waits on.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsync
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Needs a non-empty dimensionsNew.intervals and, when the source has a data list, an
 * initialChannelIndex within it, because the initial state reads both without checks.
 */
class MobileEpgController(
    val initialChannelIndex: Int,
    val scope: CoroutineScope,
    val initialOffset: Offset,
    val state: ProgramGuideStateEpg,
    val source: PagingSource<EpgItem>?,
    val constMap: HashMap<Any, Any>,
    val dimensionsNew: ProgramGuidePxDimensions,
    val gridStartPoint: Long

) {

    // The phone grid has no focus to show: the selected channel and interval stand in the focus
    // fields, and the PIN-enabled channel in pinCorrectForChannelId.
    internal val _globalEpgState = MutableStateFlow(
        dimensionsNew.intervals.find {
            // The x is truncated to Long before the range check, and the first interval is the
            // fallback when none contains it.
            it.xRange.contains(initialOffset.x.toLong())
        }.let { interval ->
            EpgGlobalState(
                focusedChannelIndex = initialChannelIndex,
                isFocusVisible = false,
                lastVerticalTimeUpdate = 0L,
                isChannelFocusActive = false,
                pinCorrectForChannelId = null,
                timeFocused = interval?.timeRange?.first ?: System.currentTimeMillis(),
                lastSelectedEpgItem = source?.dataList?.get(initialChannelIndex),
                lastFocusedEpgProgramme = null,
                interval = interval ?: dimensionsNew.intervals.first(),
                lastFocusedChannelId = source?.dataList?.get(initialChannelIndex)?.id,
                isSelectDialogActive = false
            )
        }
    )

    /**
     * This is the same MutableStateFlow as _globalEpgState, not a read-only view, so holders of
     * this property can also write it; linkState hands it out as StateFlow.
     */
    val globalEpgState = _globalEpgState

    private val _currentTimeFlow = MutableStateFlow<Long>(System.currentTimeMillis())
    val currentTimeStateFlow = _currentTimeFlow

    fun getEpgItemById(id: Int): EpgItem? {
        // Returns null only when there is no source or data list; with a list, first throws
        // NoSuchElementException when no item has the id.
        return source?.dataList?.first { it.id == id }
    }

    /**
     * Copy-on-write, so the IO page collector can iterate it while holders are added or removed
     * elsewhere.
     */
    internal val intervalStateHolders = CopyOnWriteArrayList<MobileIntervalDataHolder>()

    fun linkState(): StateFlow<EpgGlobalState> = globalEpgState

    fun linkTimeFlow(): StateFlow<Long> = currentTimeStateFlow

    /**
     * The programmes of the holder's interval index once formed: the interval joins the holder's
     * active ones, and is formed from the programmes the holder has, or from the channel's page
     * (listIndex), which the source is asked for while the holder has none.
     */
    internal suspend fun loadNormalProgrammeIntervalWithState(holder: MobileIntervalDataHolder, index: Int, listIndex: Int): List<EpgCompositeUiProgram>? {
        // An interval already in the holder's map is returned at once, without being marked active
        // again.
        holder.intervalsProgramsStateHolder.value.map[index]?.let { return it }
        holder.activeIntervals.add(index)
        val programs = holder.programs
        // With no programmes yet, the source loads the channel's page, and the page collector in
        // init later sets holder.programs and calls setupData; otherwise the stored programmes are
        // laid out again now.
        if (programs == null) source?.loadPageIfNeed(listIndex) else holder.setupData(programs)
        // Suspends until the map holds an entry for index; if none ever appears, the call waits
        // until its coroutine is cancelled.
        return holder.intervalsProgramsStateHolder.first { it.map[index] != null }.map[index]
    }

    private val _isScrollingActive = mutableStateOf(false)
    val isScrollingActive: State<Boolean> = _isScrollingActive

    init {
        // The constructor already set the time, so the first refresh waits for the initial delay.
        scope.launch(Dispatchers.IO) {
            // refresh the current time once a minute
            launchPeriodicAsync(60_000, action = {
                val newTime = System.currentTimeMillis()
                _currentTimeFlow.value = newTime
            }, initialDelay = 60_000)
        }

        scope.launch(Dispatchers.Main) {
            PinCodeLockedUtils.lastEnabledId.collect {
                _globalEpgState.update { currentState -> currentState.copy(pinCorrectForChannelId = it) }
            }
        }

        scope.launch(Dispatchers.Main) {
            snapshotFlow { state.isScrollingActive }
                .distinctUntilChanged()
                .collect {
                    _isScrollingActive.value = it
                }
        }

        scope.launch(Dispatchers.IO) {
            // collectLatest drops work on an older page list when a newer one arrives; with no
            // source, nothing is collected.
            source?.linkPageFlow()?.collectLatest { items ->
                (items as List<EpgItem?>).forEach { item ->
                    val holder = intervalStateHolders.find { item?.id == it.channelId }
                    if (holder != null) {
                        if (item != null) {
                            // The outer check skips the update when another channel is selected;
                            // the check inside update repeats it because the state may have
                            // changed in between.
                            if (_globalEpgState.value.lastSelectedEpgItem?.id == item.id) {
                                _globalEpgState.update { current ->
                                    if (current.lastSelectedEpgItem?.id == item.id) current.copy(lastSelectedEpgItem = item) else current
                                }
                            }
                        }

                        // Programmes are taken only once per holder: later pages do not replace a
                        // list already set, and holders with programmes disabled stay empty.
                        if (holder.programs == null && holder.isProgramsEnabled) {
                            // This is true when the item is null or its catch-up list is null or
                            // empty.
                            holder.isNoProgramsByDefault = item?.smartCatchUpProgrammeItems.isNullOrEmpty()
                            holder.programs = item?.smartCatchUpProgrammeItems
                            holder.setupData(item?.smartCatchUpProgrammeItems)
                        }
                    }
                }
            }
        }
    }
}
