/*
 * Adapts a State-held list of item contents to Compose's LazyLayoutItemProvider, reading the
 * state's current value in each call so list updates show on the next read.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.tordanor.android.base_core.domain.RowWrapper

class ItemProvider(
    val itemsState: State<List<LazyLayoutItemContent>>
) : LazyLayoutItemProvider {

    val itemCoordinates = LinkedHashMap<Int, Int>()

    /**
     * Joins index and content type, so an item at index 3 that is not a RowWrapper gets the key
     * "3null".
     */
    override fun getKey(index: Int): Any {
        return "$index${getContentType(index)}"
    }

    override fun getContentType(index: Int): Any? {
        val item = itemsState.value[index].item
        return when (item) {
            is RowWrapper -> item.type::class.java
            else -> null
        }
    }

    override val itemCount: Int
        get() = itemsState.value.size

    @Composable
    override fun Item(index: Int, key: Any) {
        // getOrNull makes an out-of-range index compose nothing instead of throwing.
        val itemContent = itemsState.value.getOrNull(index)
        itemContent?.itemContent?.invoke(itemContent.item, index)
    }

}
