package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.paging.PagingSource
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

open class RowWrapper(
    val content: RowContent,
    override val id: Int,
    override val type: SourceDataType,
    override val name: String?,
    override val isCanRefresh: Boolean,
    override val isSubCategoryItems: Boolean = false,

    val sortOrder: Int,
    val isParentEmpty: Boolean = false
) : RowGlobalItem {

    /**
     * Builds a new persistent list on every read. For paging rows it holds only the non-null
     * loaded items, so items.size can be less than totalCount.
     */
    override val items: PersistentList<BaseNameEntity> get() = content.getItemsSnapshot().toPersistentList()

    // --- БЫСТРЫЕ ПРОВЕРКИ ---

    // true, если это Dynamic
    val isPaginated: Boolean get() = content is RowContent.DynamicPaging

    // Получить источник, если это пагинация
    val pagingSource: PagingSource<out BaseNameEntity>? get() = (content as? RowContent.DynamicPaging)?.pagingSource

    // True только если есть следующая страница
    val hasMoreData: Boolean
        get() = when (content) {
            is RowContent.StaticList -> false // Если список статичный, то конец загрузки всегда true
            is RowContent.DynamicPaging -> !content.pagingSource.isLastPageLoaded()
        }

    /**
     * Same value as size. For paging rows it counts null entries of the data list too.
     */
    override val totalCount: Int get() = content.size()

    val size: Int get() = content.size()
}
