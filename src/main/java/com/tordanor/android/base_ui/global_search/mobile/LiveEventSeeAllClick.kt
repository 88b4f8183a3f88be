/*
 * Handles the see-all action of a live-event search row by sending a new LiveEventsSeeAll entity,
 * built from the category's typeId, to the shared click callback.
 */
package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import com.tordanor.android.base_ui.compose.RowsCreationData

class LiveEventSeeAllClick(
    val itemClick: (item: BaseNameEntity, type: SourceDataType, index: Int) -> Unit,
    private val creationItem: RowsCreationData,
) : () -> Unit {
    override fun invoke() {
        // The index sent is creationItem.index, not a card position, since no card was clicked.
        itemClick.invoke(
            LiveEventsSeeAll(
                creationItem.content.type.typeId,
                "",
                0
            ),
            creationItem.content.type,
            creationItem.index,
        )
    }
}
