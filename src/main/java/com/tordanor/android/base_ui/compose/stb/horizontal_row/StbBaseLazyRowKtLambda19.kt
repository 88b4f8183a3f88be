/*
 * Fills the LazyListIntervalContent of the list-based row. It uses the captured PersistentList
 * directly, so the item count is fixed by the list given at construction. Each item is registered
 * with a content-type lambda and a composable item lambda that receives the list, the callbacks,
 * the scatterMap, the sizes and the focus controller.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.tordanor.android.epg_ui.presentation.stb.`StbEpgScreenCategoriesKt$StbEpgScreenTypes$lambda$8$0$$inlined$itemsIndexed$default$2`

import kotlinx.collections.immutable.PersistentList

// Row content of the list-based lazy row: one item per list element.
class StbBaseLazyRowKtLambda19(
    val list: PersistentList<*>,
    val onItemClick: Function1<*, *>,
    val scatterMap: MutableScatterMap<*, *>,
    val horizontalPadding: Float,
    val spacing: Float,
    val focusController: StbGridFocusController,
    val onLastItem: Function1<*, *>,
    val itemContent: Function6<*, *, *, *, *, *, *>,
    val onEmpty: Function0<*>,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        val lazyRow = obj as LazyListIntervalContent
        val items = list
        val size = items.size
        // The content-type lambda gets the list and a fixed Int argument. An empty list still
        // builds it but registers zero items.
        val contentType = `StbEpgScreenCategoriesKt$StbEpgScreenTypes$lambda$8$0$$inlined$itemsIndexed$default$2`(items, 14)
        // The list is passed twice, once as the indexed items and once as a separate argument of
        // the item lambda.
        val rowItem = `StbBaseLazyRowKt$StbBaseTvLazyRow_Y92LkZI$lambda$6$0$$inlined$itemsIndexed$default$3`(
            items, onItemClick, scatterMap, horizontalPadding, spacing, focusController, items, onLastItem,
            itemContent, onEmpty
        )
        // No key is given, so items are keyed by position.
        lazyRow.items(size, null, contentType, ComposableLambdaImpl(2039820996, rowItem, true))
        return Unit
    }
}
