/*
 * Wraps the EPG vertical grid as a composable lambda with no arguments. Invoking it draws
 * StbTvPlayerEpgVerticalGrid inside the stored BoxScope and passes along, unchanged, the list
 * data, the selected sub id, the screen listener, the list state, and the live, programme and
 * last-focus callbacks.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.common.StbTvPlayerEpgVerticalGrid
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

class EpgVerticalGridContent(
    private val scope: BoxScope,
    private val resultRightContent: ListDto<*>,
    private val selectedSubId: Int,
    val screenStateListener: StbBaseListScreenStateListener,
    private val listState: LazyGridState,
    private val liveClick: () -> Unit,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val requestLastFocusedData: () -> Boolean
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // with(scope) makes the stored BoxScope the receiver, so the grid is composed as box
        // content even though invoke itself has no receiver.
        with(scope) {
            StbTvPlayerEpgVerticalGrid(
                resultRightContent,
                selectedSubId,
                screenStateListener,
                listState,
                liveClick,
                onProgramClick,
                requestLastFocusedData
            )
        }
    }
}
