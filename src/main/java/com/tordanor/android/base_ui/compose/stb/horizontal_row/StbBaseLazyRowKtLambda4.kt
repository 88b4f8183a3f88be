/*
 * Fills the LazyListIntervalContent of a list-based row whose items also need minKey, maxKey and
 * initialIndex. It registers one item per element of the captured PersistentList. Each item gets a
 * content-type lambda and a composable item lambda that receive these values along with the
 * callbacks, sizes and focus controller.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.tordanor.android.epg_ui.presentation.stb.`StbEpgScreenCategoriesKt$StbEpgScreenTypes$lambda$8$0$$inlined$itemsIndexed$default$2`

import kotlinx.collections.immutable.PersistentList

// Row content of the list-based lazy row with two extra long values per item.
class StbBaseLazyRowKtLambda4(
    val list: PersistentList<*>,
    val scatterMap: MutableScatterMap<*, *>,
    val horizontalPadding: Float,
    val spacing: Float,
    val focusController: StbGridFocusController,
    val minKey: Long,
    val maxKey: Long,
    val initialIndex: Int?,
    val onItemClick: Function1<*, *>,
    val itemContent: Function6<*, *, *, *, *, *, *>,
    val onEmpty: Function0<*>,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        val lazyRow = obj as LazyListIntervalContent
        val items = list
        val size = items.size
        // An empty list builds the content-type lambda but registers no items.
        val contentType = `StbEpgScreenCategoriesKt$StbEpgScreenTypes$lambda$8$0$$inlined$itemsIndexed$default$2`(items, 13)
        // minKey, maxKey and initialIndex pass through unchanged, and the list is given twice: as
        // the indexed items and as a separate argument.
        val rowItem = `StbBaseLazyRowKt$StbBaseTvLazyRow_Gqyum0g$lambda$7$0$$inlined$itemsIndexed$default$3`(
            items, scatterMap, horizontalPadding, spacing, focusController, items, minKey, maxKey, initialIndex,
            onItemClick, itemContent, onEmpty
        )
        // With a null key, item identity follows position in the list.
        lazyRow.items(size, null, contentType, ComposableLambdaImpl(2039820996, rowItem, true))
        return Unit
    }
}
