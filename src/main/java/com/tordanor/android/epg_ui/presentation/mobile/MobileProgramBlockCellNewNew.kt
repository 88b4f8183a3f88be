/*
 * Supplies the program list for one interval cell of a channel row. It does nothing while
 * scrolling is active. Otherwise it takes a list already cached in the holder's per-interval map,
 * or it marks the interval active, may request a page load, and then collects the map's updates
 * into programsDelegate.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileIntervalDataHolder
import com.tordanor.android.epg_ui.presentation.stb.stbProgramBlockCellCollector
import kotlinx.coroutines.android.awaitFrame

private suspend fun mobileProgramBlockCellNewNew(
    epgController: MobileEpgController,
    holder: MobileIntervalDataHolder,
    horizontalIndex: Int,
    channelIndex: Int,
    programsDelegate: MutableState<List<SmartCatchUpProgrammeItem>?>,
) {
    // While scrolling, the interval leaves the active set and nothing is loaded.
    if (epgController.isScrollingActive.value) {
        holder.activeIntervals.remove(horizontalIndex)
        return
    }
    awaitFrame()
    // A delegate that already holds a list is left unchanged.
    if (programsDelegate.value == null) {
        val p = holder.intervalsProgramsStateHolder.value.map[horizontalIndex]
        if (p != null) {
            programsDelegate.value = p
        } else {
            if (!holder.isNoProgramsByDefault) holder.activeIntervals.add(horizontalIndex)
            // A page load is requested only while the holder has no programs.
            if (holder.programs == null) {
                epgController.source?.loadPageIfNeed(channelIndex)
            }
            // Collecting a StateFlow never ends normally, so this suspends until cancellation.
            holder.intervalsProgramsStateHolder.collect(stbProgramBlockCellCollector(horizontalIndex, programsDelegate))
        }
    }
}
