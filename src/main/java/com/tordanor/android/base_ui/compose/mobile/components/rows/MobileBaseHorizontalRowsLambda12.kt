/*
 * Adds one lazy-list entry per element of list to a LazyListScope. Each entry is drawn by a
 * MobileBaseHorizontalRowsLambda15 that receives every field, including selectedIndex, id and
 * onSelected.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.lazy.LazyListScope
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import kotlinx.collections.immutable.PersistentList

/**
 * selectedIndex may be null, and every item renderer receives the same itemStates map object, so
 * an entry written by one item can be seen by others.
 */
@Suppress("FunctionName")
class MobileBaseHorizontalRowsLambda12(
    private val list: PersistentList<ListDto>,
    private val entity: BaseNameEntity,
    private val onItemClick: (Int) -> Unit,
    private val itemStates: MutableScatterMap<Int?, Any>,
    private val itemWidth: Float,
    private val selectedIndex: Int?,
    private val id: Long,
    private val onSelected: (BaseNameEntity) -> Unit,
    private val itemContent: (PersistentList<BaseNameEntity>, BaseNameEntity, Int, Int) -> Unit,
    private val changed: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The count is list.size, so an empty PersistentList adds no entries; one Lambda15
        // instance is shared by all indices.
        scope.items(
            count = list.size,
            itemContent = MobileBaseHorizontalRowsLambda15(
                list,
                entity,
                onItemClick,
                itemStates,
                itemWidth,
                selectedIndex,
                id,
                onSelected,
                itemContent,
                changed
            )
        )
    }
}
