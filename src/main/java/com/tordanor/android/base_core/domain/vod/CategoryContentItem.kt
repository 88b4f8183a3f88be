/*
 * Holds one category row as a RowGlobalItem: the category, its index, the loaded items, an
 * optional error, and flags for sub-category content, refresh and an empty parent.
 */
package com.tordanor.android.base_core.domain.vod

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RowGlobalItem
import com.tordanor.android.base_core.domain.SourceDataType
import kotlinx.collections.immutable.PersistentList

/**
 * Items are a PersistentList of unknown element type, so readers must cast elements; totalCount
 * defaults to 0.
 */
data class CategoryContentItem(
    val category: BaseCategory,
    override val items: PersistentList<*>,
    override val id: Int,
    val index: Int,
    val error: RequestStatus.ERROR?,
    override val type: SourceDataType,
    override val isSubCategoryItems: Boolean,
    override val name: String?,
    val isParentEmpty: Boolean = false,
    override val isCanRefresh: Boolean = false,
    override val totalCount: Int = 0,
) : RowGlobalItem
