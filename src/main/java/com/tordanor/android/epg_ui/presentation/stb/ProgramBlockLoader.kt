/*
 * Decides for one program block whether to reuse programs already set, take cached intervals, or
 * request a load and wait, then keeps the block's time value current. It shares the holder's
 * active-interval set and intervals state with other blocks, and falls back to the controller's
 * source to start a page load.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ProgramBlockLoader(
    private val epgController: StbEpgController,
    private val holder: StbIntervalDataHolder,
    private val horizontalIndex: Int,
    private val channelIndex: Int,
    private val programs: MutableState<List<SmartCatchUpProgrammeItem>?>,
    private val timeFlow: () -> Flow<Long>,
    private val time: MutableLongState,
) {
    suspend operator fun invoke() {
        // While scrolling, the index is dropped from the active set, and neither loading nor time
        // tracking starts.
        if (epgController.isScrollingActive.value) {
            holder.activeIntervals.remove(horizontalIndex)
            return
        }

        awaitFrame()
        // Nothing needs fetching when blocks start empty by design or programs were already set,
        // so only the time is tracked.
        if (holder.isNoProgramsByDefault || programs.value != null) {
            withContext(Dispatchers.IO) {
                TimeFlowCollectAction(timeFlow, time)()
            }
        } else {
            // Cached intervals for this index are used directly, with no load request or
            // active-set change.
            val data = (holder.intervalsProgramsStateHolder.value).map[horizontalIndex]
            if (data != null) {
                programs.value = data
                withContext(Dispatchers.IO) {
                    TimeFlowCollectAction(timeFlow, time)()
                }
            } else {
                if (!holder.isNoProgramsByDefault) {
                    // Marks this index as waiting for data while the collector below fills it in.
                    holder.activeIntervals.add(horizontalIndex)
                }
                // A page load for this block's channel is requested only when the holder has no
                // programs list yet.
                if (holder.programs == null) {
                    val source1 = epgController.source
                    if (source1 != null) {
                        source1.loadPageIfNeed(channelIndex)
                    }
                }
                // Collecting the state flow never completes
                holder.intervalsProgramsStateHolder.collect(
                    ProgramBlockIntervalCollector(horizontalIndex, programs)
                )
            }
        }
    }
}
