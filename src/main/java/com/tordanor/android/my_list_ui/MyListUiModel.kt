/*
 * Holds what the list screen shows: an optional paging source plus the selected type and sub-item.
 */
package com.tordanor.android.my_list_ui

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

data class MyListUiModel(
    val source: RowsPagingSource?,
    val selectedType: SourceDataType?,
    val subItem: BaseNameEntity?
)
