/*
 * Handles the see-all action of a VOD or TV show search row by sending a new VodSeeAllItem, built
 * from the category's typeId, to the shared click callback.
 */
package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_ui.compose.RowsCreationData

class VodSeeAllClick(
    val itemClick: (item: BaseNameEntity, type: SourceDataType, index: Int) -> Unit,
    private val creationItem: RowsCreationData,
) : () -> Unit {
    override fun invoke() {
        // The row's index from creationItem is sent in place of a card index.
        itemClick.invoke(
            VodSeeAllItem(
                creationItem.content.type.typeId,
                "",
                0
            ),
            creationItem.content.type,
            creationItem.index,
        )
    }
}
