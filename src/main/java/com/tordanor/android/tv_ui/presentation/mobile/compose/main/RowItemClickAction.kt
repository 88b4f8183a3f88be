/*
 * Turns a clicked row entity into a BaseRowItem tagged with the row content's type and passes it
 * to the stored function. It is built per row and called with the entity and its index.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem

// Row item click: wraps the clicked entity with the row's type and always reports it as handled
internal class RowItemClickAction(private val function: (BaseRowItem) -> Unit, private val rowsData: RowsCreationData, private val classId:Int) : (BaseNameEntity, Int) -> Boolean {
    override fun invoke(item: BaseNameEntity, index: Int): Boolean {
        // Every branch builds the same item, so classId never changes the outcome; the index is
        // ignored as well.
        when(classId) {
            0 -> function(BaseRowItem(data = item, type = rowsData.content.type))
            1 -> function(BaseRowItem(data = item, type = rowsData.content.type))
            2 -> function(BaseRowItem(data = item, type = rowsData.content.type))
            3 -> function(BaseRowItem(data = item, type = rowsData.content.type))
            else -> function(BaseRowItem(data = item, type = rowsData.content.type))
        }
        return true
    }
}
