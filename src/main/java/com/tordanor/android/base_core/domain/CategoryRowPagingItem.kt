/*
 * Wraps a category as a paging row item, using the category id as its default id.
 */
package com.tordanor.android.base_core.domain

data class CategoryRowPagingItem(
    val category: BaseCategory,
    val isSubCategoryContent: Boolean,
    override val id: Int = category.id
) : BaseIdEntity
