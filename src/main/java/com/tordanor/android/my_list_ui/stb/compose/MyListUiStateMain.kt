/*
 * Describes the my-list screen as exactly one of three states: loading, empty, or content backed
 * by a paging source.
 */
package com.tordanor.android.my_list_ui.stb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class MyListUiStateMain {
    data object Loading : MyListUiStateMain()
    data object Empty : MyListUiStateMain()

    /**
     * The selected type and sub-item are nullable, so content can be shown with neither of them
     * chosen.
     */
    data class Content(
        val source: RowsPagingSource,
        val selectedType: SourceDataType?,
        val subItem: BaseNameEntity?,
    ) : MyListUiStateMain()
}
