/*
 * Works out where the EPG list should scroll for a given start time, then has updateListPosition
 * move the grid and selection there inside a coroutine.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EpgUpdateListPositionLambda(
    private val resultRightContent: ListDto<*>,
    private val scope: CoroutineScope,
    private val screenStateListener: StbBaseListScreenStateListener,
    private val listState: LazyGridState
) : Function1<Long, Unit> {

    // Scrolls to the first programme starting at or after the given time (-1 if none)
    override fun invoke(startFrom: Long) {
        // Entries that are not programmes are skipped. A programme without EPG data counts as
        // starting at 0, so it matches only when startFrom <= 0. For example, starts of 100, 200
        // and 300 with startFrom 150 give index 1.
        val foundIndex = resultRightContent.data.indexOfFirst { it ->
            val startMillis = (it as? SmartCatchUpProgrammeItem)?.epgProgramme?.startMillis ?: 0L

            if (it is SmartCatchUpProgrammeItem && startMillis >= startFrom) {
                true
            } else {
                false
            }
        }

        // The update is launched on scope, so invoke does not wait for it, and foundIndex may be
        // -1.
        scope.launch {
            updateListPosition(foundIndex, screenStateListener, listState)
        }
    }
}
