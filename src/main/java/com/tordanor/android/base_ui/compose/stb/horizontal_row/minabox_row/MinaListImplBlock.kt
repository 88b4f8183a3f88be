/*
 * Turns the item content registered in a MinaList scope into MinaBox items laid out along one
 * horizontal line. Each list item becomes a box at its computed x start, at y zero, with an
 * absolute width and vertical locking on. Count, key, content type and composable content pass
 * through unchanged, and the rects hook yields no offsets.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastMapNotNull

import com.tordanor.android.base_ui.compose.minabox.MinaBoxItem
import com.tordanor.android.base_ui.compose.minabox.MinaBoxScope

class MinaListImplBlock(
    private val scope: MinaListScopeImpl,
    private val dimensions: MinaListPxDimensions,
) : (MinaBoxScope) -> Unit {
    override fun invoke(minaBoxScopeImpl: MinaBoxScope) {
        // Width is xEnd minus xStart, so xStart 120 and xEnd 220 give a box at x 120 that is 100
        // wide.
        val listItemToMinaBoxItem: (item: MinaListItem.ListItem) -> MinaBoxItem = { item ->
            when (item) {
                is MinaListItem.ListItem -> MinaBoxItem(
                    x = item.xStart,
                    y = 0f,
                    width = MinaBoxItem.Value.Absolute(item.xEnd - item.xStart),
                    lockVertically = true,
                )
            }
        }
        // Wrapping the single scope in a list lets fastMapNotNull skip registration entirely when
        // the scope has no itemsContent.
        listOf(
            scope
        ).fastMapNotNull { it.itemsContent }
            .fastForEach { itemsContent ->
                minaBoxScopeImpl.items(
                    count = itemsContent.count,
                    itemProvider = {
                        listItemToMinaBoxItem(
                            itemsContent.layoutInfo(it)
                        )
                    },
                    key = itemsContent.key,
                    contentType = itemsContent.contentType,
                    itemContent = itemsContent.itemContent,
                    rowsImpl = MinaListItemsNoRects
                )
            }
    }
}
