/*
 * Bundles the paging source, grid state, listener, shimmer controller and callbacks for
 * StbTvListVerticalGrid, and renders that grid with them when invoked. Holding the arguments in an
 * object lets the composable call be passed around as a plain value.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseListItem
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.tv_ui.presentation.stb.compose.list.StbTvListVerticalGrid
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController

class StbTvListVerticalGridContent(
    private val source: PagingSource<BaseListItem>,
    private val index: Int,
    private val onAction: Function0<Unit>,
    private val type: SourceDataType,
    private val key: String,
    private val items: NavigationItems,
    private val state: LazyGridState,
    private val listener: StbBaseListScreenStateListener,
    private val controller: ShimmerController,
    private val onItemAction: Function1<BaseListItem, Unit>
) {
    /**
     * Because invoke is composable, it can only be called from another composable context, which
     * must keep the same instance for a stable state and listener.
     */
    @Composable
    operator fun invoke() {
        StbTvListVerticalGrid(
            source, index, onAction, type, key, items, state, listener, controller, onItemAction
        )
    }
}
