/*
 * Builds a horizontally scrolling row on top of MinaBox from a list of items and their px
 * dimensions. MinaList remembers a scope block built from the items, the item content and the
 * dimensions, and passes it to MinaListImpl. MinaListImpl runs that block against a fresh
 * MinaListScopeImpl to collect the item content, then writes the dimensions and item count into
 * the shared MinaListState before composing MinaBox with horizontal orientation. itemsIndexed is
 * what fills a scope's itemsContent, and roundToPx turns dp dimensions into the px form both
 * composables take.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.minabox.MinaBox
import com.tordanor.android.base_ui.compose.minabox.MinaBoxScrollDirection
import com.tordanor.android.utils.device.rememberMinaListState

@Composable
fun MinaList(
    modifier: Modifier = Modifier,
    items: ListDto<*>,
    dimensions: MinaListPxDimensions,
    state: MinaListState,
    itemContent: @Composable (Int, Any?) -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // Keyed on items, itemContent and dimensions, so the same block instance is reused across
    // recompositions while all three stay equal.
    val content: MinaListScopeImpl.() -> Unit = remember(items, itemContent, dimensions) {
        MinaListScopeBlock(items, itemContent, dimensions)
    }
    MinaListImpl(modifier = modifier, state = state, dimensions = dimensions, contentPadding = contentPadding, content)
}

@Composable
fun MinaListImpl(
    modifier: Modifier = Modifier,
    state: MinaListState = rememberMinaListState(),
    dimensions: MinaListPxDimensions,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: MinaListScopeImpl.() -> Unit
) {

    // A new scope is built and filled on every composition, so itemsContent always comes from the
    // current block; content must run before the count below is read.
    val cota = MinaListScopeImpl()
    content(cota)
    state.dimensions = dimensions

    // When the block registered no items, itemsContent is null and the row reports 0 items.
    state.totalItemsCount = cota.itemsContent?.count ?: 0

    MinaBox(
        modifier = modifier,
        state = state.minaBoxState,
        contentPadding = contentPadding,
        orientation = MinaBoxScrollDirection.HORIZONTAL,
        MinaListImplBlock(cota, dimensions)
    )
}

/**
 * Registers the items of a row; layoutInfo gives each item's horizontal extent from the item and
 * its index.
 */
internal fun <T> MinaListScopeImpl.itemsIndexed(
    items: List<T>,
    itemContent: @Composable (index: Int, item: T) -> Unit,
    layoutInfo: (item: T, index: Int) -> MinaListItem.ListItem,
    contentType: (index: Int) -> Any?,
    key: ((index: Int) -> Any)? = null,
) {
    // The item is looked up only when an index is composed, so every index passed in must lie in 0
    // until items.size.
    val content: @Composable (Int) -> Unit = { index -> itemContent(index, items[index]) }
    // The count is items.size, and the layout lambda reorders the arguments from the index into
    // (item, index).
    itemsContent = MinaListItemContent(items.size, { layoutInfo(items[it], it) }, key, contentType, content)
}

/** The row's dimensions in whole px for the given density. */
fun roundToPx(dimensions: MinaListDimensions, density: Density): MinaListPxDimensions = with(density) {
    // Each dp value rounds to the nearest whole px at this density; for example, 10.3 dp at
    // density 1.5 is 15.45 px, which becomes 15.
    MinaListPxDimensions(
        Dp(dimensions.itemWidth).roundToPx(),
        Dp(dimensions.itemHeight).roundToPx(),
        Dp(dimensions.startPadding).roundToPx(),
        Dp(dimensions.endPadding).roundToPx(),
    )
}
