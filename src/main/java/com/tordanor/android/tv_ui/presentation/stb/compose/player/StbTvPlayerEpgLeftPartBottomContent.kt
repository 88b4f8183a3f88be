/*
 * Defers a call to StbTvPlayerEpgLeftPartBottom, an extension on ColumnScope, by storing the scope
 * with the other arguments and forwarding them all when invoke runs inside composition.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.StbTvPlayerEpgLeftPartBottom
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.entity.MapDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

/**
 * columnScope must be the scope of the enclosing Column; it is stored because the extension can
 * only be called on such a receiver.
 */
private class StbTvPlayerEpgLeftPartBottomContent(
    private val columnScope: ColumnScope,
    private val keys: MapDto,
    private val screenStateListener: StbBaseListScreenStateListener,
    private val resultRightContent: ListDto<*>,
    private val updateListPosition: (Long) -> Unit,
    private val updateLastFocusedData: (FocusRequester) -> Unit,
    private val isRightPartScrollActive: () -> Boolean
) {
    /**
     * Composable, so it can only be invoked from another composable function.
     */
    @Composable
    operator fun invoke() {
        columnScope.StbTvPlayerEpgLeftPartBottom(
            keys = keys,
            screenStateListener = screenStateListener,
            resultRightContent = resultRightContent,
            updateListPosition = updateListPosition,
            updateLastFocusedData = updateLastFocusedData,
            isRightPartScrollActive = isRightPartScrollActive,
        )
    }
}
