/*
 * Fills the LazyListIntervalContent of the paging row. On each invoke it reads the helper's
 * content state and takes its value as the item list. It then registers that many items with a
 * content-type lambda and a composable item lambda. The item lambda receives the list, the content
 * state itself and every callback, size, focus object and initialIndex captured here.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusManager

import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BasicPagingHelper
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgScreenCategoriesKt$StbEpgScreenTypes$lambda$8$0$$inlined$itemsIndexed$default$2`

// Row content of the paging lazy row: one item per loaded element of the helper.
class StbBaseLazyRowKtLambda12(
    val helper: BasicPagingHelper,
    val onItemClick: Function1<*, *>,
    val onItemFocus: Function1<*, *>,
    val scatterMap: MutableScatterMap<*, *>,
    val horizontalPadding: Float,
    val spacing: Float,
    val focusController: StbGridFocusController,
    val initialIndex: Int?,
    val onLastItem: Function1<*, *>,
    val focusManager: FocusManager,
    val itemContent: Function6<*, *, *, *, *, *, *>,
    val onEmpty: Function0<*>,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        val lazyRow = obj as LazyListIntervalContent
        val helperContent = helper.content
        // content.value must be a List, or the cast throws ClassCastException. An empty list
        // registers zero items.
        val items = helperContent.value as List<*>
        val size = items.size
        val contentType = `StbEpgScreenCategoriesKt$StbEpgScreenTypes$lambda$8$0$$inlined$itemsIndexed$default$2`(items, 12)
        // The item lambda gets both the list read above and helperContent, the state object the
        // list came from.
        val rowItem = `StbBaseLazyRowKt$StbBaseTvLazyRowPaging_z3n8oEo$lambda$9$0$$inlined$itemsIndexed$default$3`(
            items, onItemClick, onItemFocus, scatterMap, horizontalPadding, spacing, focusController, helperContent,
            initialIndex, onLastItem, focusManager, itemContent, onEmpty
        )
        // The key is null, so the lazy list falls back to position-based keys for these items.
        lazyRow.items(size, null, contentType, ComposableLambdaImpl(2039820996, rowItem, true))
        return Unit
    }
}
