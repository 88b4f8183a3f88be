/*
 * Holds the arguments for the vertical list of search result rows and draws that list on demand.
 * The constructor captures the modifier, grid content, selected row and item ids, and the click
 * callback. Content passes them unchanged to MobileGlobalSearchVerticalRows, so it has to be
 * called from composition.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.tordanor.android.base_ui.compose.common.entity.ListDto

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType

class MobileGlobalSearchVerticalRowsContent(
    private val modifier: Modifier,
    private val gridContent: ListDto,
    private val selectedRowId: Int?,
    private val selectedRowItemId: Int?,
    private val itemClick: (item: BaseNameEntity, type: SourceDataType, index: Int) -> Unit,
) {
    @Composable
    fun Content() {
        MobileGlobalSearchVerticalRows(
            modifier = modifier,
            gridContent = gridContent,
            selectedRowId = selectedRowId,
            selectedRowItemId = selectedRowItemId,
            itemClick = itemClick,
        )
    }
}
