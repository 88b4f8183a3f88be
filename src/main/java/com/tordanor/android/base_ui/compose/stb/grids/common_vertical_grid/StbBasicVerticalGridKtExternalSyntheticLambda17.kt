/*
 * Fills a lazy grid. When showHeader is true it first adds one header item, then adds one item per
 * entry of itemsState, each rendered by a single StbBasicVerticalGridItemContent built per call.
 * The header and the rows share focusHelper, headerContent and showHeader, so header focus and row
 * state go through the same objects.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import kotlinx.coroutines.android.awaitFrame

class StbBasicVerticalGridHeaderAndItems(
    val showHeader: MutableState<Boolean>,
    val headerContent: (FocusHelper?, BaseNameEntity?) -> Unit,
    val entity: BaseNameEntity,
    val focusHelper: ListFocusHelper,
    val itemContent: (@Composable (MutableInteractionSource, FocusRequester, Boolean) -> Unit)?,
    itemsState: State<List<BaseNameEntity?>>,
    val scrollMap: MutableScatterMap<Int, MutableIntState>,
    val onLoadMore: () -> Int,
    val pagingSource: PagingSource<*>,
    val rowContent: @Composable (MutableInteractionSource, BaseNameEntity, FocusRequester, Boolean, Int) -> Unit,
    val gridIndex: Int
) : (LazyGridScope) -> Unit {
    val itemsState: State<List<BaseNameEntity?>> = itemsState

    @Suppress("UNCHECKED_CAST")
    override fun invoke(content: LazyGridScope) {
        // showHeader is read when the grid content is built. With the header shown, the grid holds
        // size + 1 items, for example 21 for 20 entities.
        if (showHeader.value) {
            content.item {
                val interactionSource = remember { MutableInteractionSource() }
                val requester = remember { FocusRequester() }
                // While the header is shown it takes the selection, as the selected card does
                // when there is none, recorded as the description item.
                LaunchedEffect(Unit) {
                    // Keyed on Unit, the effect runs once each time the header item enters
                    // composition. Its updates wait until the next frame after that composition.
                    awaitFrame()
                    focusHelper.lastFocusItemData = FocusItemDataExtendedEpisodes(0, true)
                    headerContent(FocusHelper(requester, true), entity)
                }
                // With no itemContent, the header item renders nothing but still takes a grid slot
                // and still runs the effect above.
                itemContent?.invoke(interactionSource, requester, true)
            }
        }
        // One cell object serves every row, and each row calls it with its own index.
        val cell = StbBasicVerticalGridItemContent(
            entity,
            scrollMap,
            focusHelper,
            headerContent,
            onLoadMore,
            pagingSource,
            // A composable lambda answers arity 2 to a function-type cast, so it is called through ComposableLambda.
            (rowContent as? ComposableLambda)?.let { lambda -> { a, b, c, d, e, f, g -> lambda.invoke(a, b, c, d, e, f, g); Unit } }
                ?: rowContent as (MutableInteractionSource, BaseNameEntity, FocusRequester, Boolean, Int, Composer, Int) -> Unit,
            gridIndex,
            itemsState,
            showHeader
        )
        // The index counts from 0 within this block, so with the header shown, row 0 is grid item
        // 1. Passing 0 as flags leaves the index unmarked, so the cell compares it with its slot
        // itself.
        content.items(count = itemsState.value.size) { index -> cell.invoke(this, index, currentComposer, 0) }
    }
}
