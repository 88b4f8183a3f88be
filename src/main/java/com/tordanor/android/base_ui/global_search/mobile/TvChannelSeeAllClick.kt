/*
 * Handles the see-all action of a TV channel search row by sending a new LiveSeeAllItem, built
 * from the category's typeId, to the shared click callback.
 */
package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_ui.compose.RowsCreationData

class TvChannelSeeAllClick(
    val itemClick: (item: BaseNameEntity, type: SourceDataType, index: Int) -> Unit,
    private val creationItem: RowsCreationData,
) : () -> Unit {
    override fun invoke() {
        // As with card clicks, the category type is sent along, but the index is
        // creationItem.index.
        itemClick.invoke(
            LiveSeeAllItem(
                creationItem.content.type.typeId,
                "",
                0
            ),
            creationItem.content.type,
            creationItem.index,
        )
    }
}
