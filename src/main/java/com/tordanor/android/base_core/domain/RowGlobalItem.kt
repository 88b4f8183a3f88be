package com.tordanor.android.base_core.domain

/**
 * A row of a screen: its source type, its items and their total count, and whether it is refreshed
 * when shown again.
 */
interface RowGlobalItem : BaseNameEntity {
    val type: SourceDataType
    val items: List<*>
    val isCanRefresh: Boolean
    val isSubCategoryItems: Boolean
    val totalCount: Int
}
