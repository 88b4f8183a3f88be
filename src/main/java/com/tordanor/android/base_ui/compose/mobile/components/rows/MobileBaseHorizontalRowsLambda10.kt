/*
 * Adds one lazy-list entry per element of dto.data to a LazyListScope. Each entry's content is
 * delegated to a MobileBaseHorizontalRowsLambda14 built from all of this object's fields.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto

/**
 * A function object over LazyListScope that keeps every value each row item needs, so it can be
 * passed wherever lazy-list content is expected.
 */
class MobileBaseHorizontalRowsLambda10(
    private val dto: ListDto,
    private val entity: BaseNameEntity,
    private val onItemClick: (BaseNameEntity) -> Unit,
    private val itemStates: MutableScatterMap<Int?, Any>,
    private val itemWidth: Float,
    private val showIndicator: Boolean,
    private val itemContent: @Composable () -> Unit,
    private val isCompact: Boolean,
    private val rowItemContent: (ListDto, Int, BaseNameEntity, Int) -> Unit,
    private val changed: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The count comes straight from dto.data.size, so an empty list adds no entries; one
        // Lambda14 instance serves every index.
        scope.items(
            count = dto.data.size,
            itemContent = MobileBaseHorizontalRowsLambda14(
                dto,
                entity,
                onItemClick,
                itemStates,
                itemWidth,
                showIndicator,
                itemContent,
                isCompact,
                rowItemContent,
                changed
            )
        )
    }
}
