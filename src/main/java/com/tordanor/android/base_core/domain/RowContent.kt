package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.paging.PagingSource
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.StateFlow

/**
 * Умная обертка для данных.
 * Скрывает реализацию, но дает доступ к размеру и пагинации, если она есть.
 */
sealed class RowContent {
    // Проверка на пустоту
    abstract fun isEmpty(): Boolean

    // Получение размера (для Dynamic зависит от загрузки)
    abstract fun size(): Int

    /**
     * Возвращает snapshot (моментальный снимок) всех текущих элементов.
     * Внимание: Для DynamicPaging это вернет только загруженные элементы.
     */
    abstract fun getItemsSnapshot(): List<BaseNameEntity>

    // --- 1. Полностью статичный список ---
    data class StaticList(
        val items: PersistentList<BaseNameEntity>
    ) : RowContent() {
        // The list is returned as is, not copied, so the snapshot and items are the same instance.
        override fun isEmpty() = items.isEmpty()
        override fun size() = items.size
        override fun getItemsSnapshot() = items
    }

    // --- 2. Пагинация через PagingSource ---
    data class DynamicPaging(
        val pagingSource: PagingSource<out BaseNameEntity>
    ) : RowContent() {
        override fun isEmpty() = pagingSource.isEmpty()

        /**
         * Counts every entry of the data list, null ones included, so this can exceed
         * getItemsSnapshot().size.
         */
        override fun size() = pagingSource.getDataList().size

        override fun getItemsSnapshot(): List<BaseNameEntity> {
            // Null entries are dropped, so positions here need not match indices in observeItems()
            // or size().
            return pagingSource.getDataList().filterNotNull()
        }

        /**
         * Unlike getItemsSnapshot(), the emitted list keeps null entries, so positions line up
         * with size().
         */
        fun observeItems(): StateFlow<PersistentList<BaseNameEntity?>> {
            @Suppress("UNCHECKED_CAST")
            return pagingSource.linkListFlow() as StateFlow<PersistentList<BaseNameEntity?>>
        }

        fun loadPageIfNeed(index: Int) {
            pagingSource.loadPageIfNeed(index)
        }

        fun isLastPageLoaded(): Boolean {
            return pagingSource.isLastPageLoaded()
        }
    }
}
