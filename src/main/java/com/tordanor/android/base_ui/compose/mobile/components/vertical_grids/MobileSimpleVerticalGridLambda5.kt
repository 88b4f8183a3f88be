/*
 * Defines the grid's cells, one per list entry, with null entries shown as the stub item. Each
 * entry with a real id registers an int state in the shared updatersMap under that id. The state's
 * value is folded into the cell's key, so changing it through the map rebuilds that card.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseTvLazyRowClick
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseTvLazyRowDisposableEffect
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreenTypesItemsIndexedDefault2

import kotlinx.collections.immutable.PersistentList

internal class MobileSimpleVerticalGridLambda5(
    private val items: PersistentList<BaseIdEntity>,
    private val stubItem: BaseIdEntity,
    private val updatersMap:
        MutableScatterMap<Int, MutableIntState>,
    private val loadPageIfNeed: (Int) -> Unit,
    private val cardHeight: Dp,
    private val cardWidth: Dp,
    private val click: (BaseIdEntity) -> Unit,
    private val contentItem:
        @Composable (BaseIdEntity) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(content: LazyGridScope) {
        // With key null the grid keys cells by position, and with span null each item fills one
        // cell.
        content.items(
            count = items.size,
            key = null,
            span = null,
            contentType = StbEpgScreenTypesItemsIndexedDefault2(items, 7),
            itemContent = { index ->
                val item = items[index] ?: stubItem
                val tvRowItemUpdater = remember(item.id) {
                    // Id -1 gets no state and is never put in the map, so its key is always
                    // "-1null"; id 42 at value 3 gives "423".
                    if (item.id != -1) {
                        val updater =
                            androidx.compose.runtime.mutableIntStateOf(
                                0,
                            )
                        // Remembered per id, so the state is made once while the cell keeps that
                        // id; a new id makes a new state and overwrites that id's entry in the
                        // map.
                        updatersMap[item.id] = updater
                        updater
                    } else {
                        null
                    }
                }
                val updaterValue: Int? = tvRowItemUpdater?.intValue
                val itemKey = "${item.id}${updaterValue}"
                DisposableEffect(
                    key1 = Unit,
                    effect = remember(
                        updatersMap,
                        item,
                    ) {
                        // Keyed on Unit, the effect starts once when the cell enters composition
                        // and is disposed when it leaves, even if the item later changes.
                        StbBaseTvLazyRowDisposableEffect(
                            updatersMap,
                            item,
                            2,
                        )
                    },
                )
                androidx.compose.runtime.key(itemKey) {
                    // Runs during composition of the key group with the cell's index, so it runs
                    // again whenever the group recomposes, such as after an updater change.
                    loadPageIfNeed(index)
                    Card(
                        onClick = remember {
                            // Remembered without keys, the handler keeps the click and item from
                            // the group's first composition; a new itemKey opens a new group and
                            // so a new handler.
                            StbBaseTvLazyRowClick(
                                click,
                                item,
                                2,
                            )
                        },
                        modifier = Modifier
                            .height(cardHeight)
                            .width(cardWidth)
                            .semantics {
                                this.testTag =
                                    "EVENT_GRID_ITEM_CARD"
                            },
                        colors = CardDefaults.cardColors(
                            containerColor =
                                appColors.surface.dark2,
                        ),
                    ) {
                        // The content lambda may receive the stub item, not only list entries.
                        contentItem(item)
                    }
                }
            },
        )
    }
}
