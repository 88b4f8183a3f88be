/*
 * Registers each element of the list data with a MinaList scope. Each element is paired with the
 * shared item content and a fixed-width horizontal slot, and every item gets a null content type.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.runtime.Composable

import com.tordanor.android.base_ui.compose.common.entity.ListDto

class MinaListScopeBlock(
    private val items: ListDto<*>,
    private val itemContent: @Composable (index: Int, item: Any?) -> Unit,
    private val dimensions: MinaListPxDimensions,
) : (MinaListScopeImpl) -> Unit {
    override fun invoke(listScope: MinaListScopeImpl) {
        listScope.itemsIndexed(
            items = items.data,
            itemContent = itemContent,
            layoutInfo = { _, index ->
                // Items sit side by side, each shifted by its width plus the start padding
                val xStart = if (index == 0) 0f else (index * (dimensions.itemWidth + dimensions.startPadding)).toFloat()
                MinaListItem.ListItem(
                    xStart = xStart,
                    xEnd = dimensions.itemWidth + xStart,
                )
            },
            contentType = MinaListItemsNullContentType,
        )
    }
}
