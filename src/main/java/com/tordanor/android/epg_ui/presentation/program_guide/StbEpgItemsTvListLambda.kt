/*
 * Wraps one call to StbTvListVerticalGrid as a Function2<Composer, Int, Unit>, the shape Compose
 * uses for restart lambdas. Every grid argument, the callback and both flag masks are fixed at
 * construction, so each invocation draws the grid with the same inputs.
 */
package com.tordanor.android.epg_ui.presentation.program_guide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.tv_ui.presentation.stb.compose.list.StbTvListVerticalGridKt
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController

import androidx.tv.foundation.lazy.grid.TvLazyGridState

import kotlin.reflect.KFunction

// Recomposes StbTvListVerticalGrid with the arguments and flags of its previous call.
class StbEpgItemsTvListLambda(
    private val pagingSource: PagingSource,
    private val index: Int,
    private val function: KFunction<*>,
    private val category: TvCategory,
    private val sourceDataType: SourceDataType,
    private val text: String,
    private val navigationItems: NavigationItems,
    private val gridState: TvLazyGridState,
    private val listener: StbBaseListScreenStateListener,
    private val shimmerController: ShimmerController,
    private val callback: Function1<*, *>,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming changed value is ignored. The stored changedFlags get the bit with value 1 set,
     * as Compose restart lambdas do, and then pass through updateChangedFlags. defaultFlags passes
     * through updateChangedFlags without any bit being set.
     */
    override fun invoke(composer: Composer, changed: Int) {
        StbTvListVerticalGridKt.StbTvListVerticalGrid(
            pagingSource,
            index,
            function,
            category,
            sourceDataType,
            text,
            navigationItems,
            gridState,
            listener,
            shimmerController,
            callback,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(defaultFlags)
        )
    }
}
