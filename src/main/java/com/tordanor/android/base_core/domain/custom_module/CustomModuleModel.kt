/*
 * Holds custom module state: the selected source type and sub-selection, an optional row paging
 * source, the current navigation item and the auto-scroll settings.
 */
package com.tordanor.android.base_core.domain.custom_module

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * currentNavItem must always be set, unlike the nullable selection and source; autoScrollInterval
 * has no unit or bound checked here.
 */
data class CustomModuleModel(
    val type: SourceDataType?,
    val subSelected: BaseNameEntity?,
    val source: RowsPagingSource?,
    val currentNavItem: NavigationItems,
    val autoScrollInterval: Long,
    val isAutScrollEnable: Boolean,
)
