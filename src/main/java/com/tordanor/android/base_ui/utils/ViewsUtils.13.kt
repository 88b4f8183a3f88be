/*
 * Lays out a fixed-width, single-column lazy grid whose items come from stbCatchupsDatesGridItems
 * and whose focus restoration comes from stbCatchupsDatesFocusRestoreAction. The grid is a focus
 * group, and both helper results are remembered so they are rebuilt only when their inputs change.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRestorer
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import kotlinx.collections.immutable.PersistentList

/**
 * gridState is owned by the caller, so scroll position outlives this composable.
 */
@Composable
fun StbCatchupsDatesGridContent(
    gridList: PersistentList<*>,
    sublistSelectedIndex: Long?,
    gridState: LazyGridState,
    itemClick: (Any?) -> Unit,
    focusedItemListener: StbBaseListScreenStateListener,
    isAdultContentView: Boolean,
) {
    // GridCells.Fixed(1) makes the grid a single vertical column.
    LazyVerticalGrid(
        columns = GridCells.Fixed(1),
        modifier = Modifier
            .width(getAppDimens().value207dp)
            .padding(top = getAppDimens().value40dp)
            .fillMaxHeight(1f)
            .focusGroup()
            .focusRestorer(
                remember(focusedItemListener) {
                    // Keyed on the listener alone, so a new restore action is built only for a
                    // different listener instance.
                    stbCatchupsDatesFocusRestoreAction(
                        focusedItemListener,
                    )
                },
            ),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
        content = remember(
            gridList,
            sublistSelectedIndex,
            itemClick,
            isAdultContentView,
            focusedItemListener,
        ) {
            // Every parameter the item builder reads is a remember key; a new one left out would
            // keep stale items.
            stbCatchupsDatesGridItems(
                gridList,
                sublistSelectedIndex,
                itemClick,
                isAdultContentView,
                focusedItemListener,
            )
        },
    )
}
