/*
 * Adapts the search screen's three-argument click callback into a per-card row handler by adding
 * the category type taken from creationItem.
 */
package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.RowsCreationData

class ItemClick(
    val itemClick: (item: BaseNameEntity, type: SourceDataType, index: Int) -> Unit,
    private val creationItem: RowsCreationData,
) : (BaseNameEntity, Int) -> Boolean {

    override fun invoke(entity: BaseNameEntity, index: Int): Boolean {
        // Always reports the click as handled by returning true.
        itemClick.invoke(entity, creationItem.content.type, index)
        return true
    }
}
