/*
 * Top-level functions named like the RowWrapper class act as extra constructors. One puts a ready
 * list into RowContent.StaticList, and the other puts a PagingSource into
 * RowContent.DynamicPaging. Both pass every other argument through unchanged. Two more helpers
 * build empty rows for empty and stub types. The JvmName annotation exposes these functions to
 * Java through a RowWrapperKt facade class.
 */
@file:JvmName("RowWrapperKt")

package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.paging.PagingSource
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

// --- Фабричный метод 1: Для обычных статичных данных (без пагинации) ---
// Создает stateless обертку. items - это просто PersistentList.
fun RowWrapper(
    items: PersistentList<BaseNameEntity>,
    id: Int,
    type: SourceDataType,
    name: String?,
    isCanRefresh: Boolean,
    isSubCategoryItems: Boolean = false,
    sortOrder: Int,
    isParentEmpty: Boolean = false
): RowWrapper {
    // Passing content by name makes this call resolve to the class's primary constructor, not back
    // to this function, because no overload here has a content parameter.
    return RowWrapper(
        content = RowContent.StaticList(items),
        id = id,
        type = type,
        name = name,
        isCanRefresh = isCanRefresh,
        isSubCategoryItems = isSubCategoryItems,
        sortOrder = sortOrder,
        isParentEmpty = isParentEmpty
    )
}

// --- Фабричный метод 2: Для пагинируемых данных (PagingSource) ---
// Создает stateful обертку. items делегирует запрос к source.
fun <T : BaseNameEntity> RowWrapper(
    pagingSource: PagingSource<T>,
    id: Int,
    type: SourceDataType,
    name: String?,
    isCanRefresh: Boolean,
    isSubCategoryItems: Boolean = false,
    sortOrder: Int,
    isParentEmpty: Boolean = false
): RowWrapper {
    // Because of covariance, PagingSource<T> fits the PagingSource<out BaseNameEntity> parameter,
    // so a source of any entity subtype is accepted without a cast.
    return RowWrapper(
        content = RowContent.DynamicPaging(pagingSource),
        id = id,
        type = type,
        name = name,
        isCanRefresh = isCanRefresh,
        isSubCategoryItems = isSubCategoryItems,
        sortOrder = sortOrder,
        isParentEmpty = isParentEmpty
    )
}

// --- Фабрики для пустых и Stub-строк ---
fun provideEmptyType(type: SourceDataType.SourceDataEmptyType) = RowWrapper(
    items = persistentListOf(),
    id = -10,
    type = type,
    name = type.defaultName,
    isCanRefresh = false,
    sortOrder = 0
)

/**
 * Like the empty-type row, this row has id -10, sort order 0, no refresh and no items, but its
 * name is null instead of a default name taken from the type.
 */
fun provideStubType(type: SourceDataType.StubType) = RowWrapper(
    items = persistentListOf(),
    id = -10,
    type = type,
    name = null,
    isCanRefresh = false,
    sortOrder = 0
)
