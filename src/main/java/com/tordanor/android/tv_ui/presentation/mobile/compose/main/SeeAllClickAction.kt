/*
 * Builds a see-all entry for one row, keyed by the row type's typeId, and passes it wrapped with
 * that type to the stored function. The entry kind depends only on classId.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main

import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem

// "See all" click: classId picks which see-all entry is built for the row
internal class SeeAllClickAction(private val function: (BaseRowItem) -> Unit, private val rowsData: RowsCreationData, private val classId:Int) : () -> Unit {
    /**
     * classId 0 gives a LiveSeeAllItem, 2 and 4 give a CategorySeeAll, and 1, 3 and any other
     * value give a BundleSeeAllItem. For example, classId 7 falls to else and builds a
     * BundleSeeAllItem.
     */
    override fun invoke() = when(classId) {
        0 -> function(BaseRowItem(data = LiveSeeAllItem(rowsData.content.type.typeId, "", 0), type = rowsData.content.type))
        1 -> function(BaseRowItem(data = BundleSeeAllItem(rowsData.content.type.typeId, "", 0), type = rowsData.content.type))
        2 -> function(BaseRowItem(data = CategorySeeAll(rowsData.content.type.typeId, ""), type = rowsData.content.type))
        3 -> function(BaseRowItem(data = BundleSeeAllItem(rowsData.content.type.typeId, "", 0), type = rowsData.content.type))
        4 -> function(BaseRowItem(data = CategorySeeAll(rowsData.content.type.typeId, ""), type = rowsData.content.type))
        else -> function(BaseRowItem(data = BundleSeeAllItem(rowsData.content.type.typeId, "", 0), type = rowsData.content.type))
    }
}
