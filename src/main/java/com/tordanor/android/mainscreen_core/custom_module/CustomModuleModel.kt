/*
 * Holds a nullable source type, selected sub-entity and rows paging source. It hand-writes copy,
 * equals, hashCode and toString, like a data class.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * The constructor takes subSelected first, which differs from the property order; copy passes its
 * named arguments back in this order.
 */
class CustomModuleModel(subSelected: BaseNameEntity?, type: SourceDataType?, source: RowsPagingSource?) {
    val type: SourceDataType? = type
    val subSelected: BaseNameEntity? = subSelected
    val source: RowsPagingSource? = source

    fun copy(
        type: SourceDataType? = this.type,
        subSelected: BaseNameEntity? = this.subSelected,
        source: RowsPagingSource? = this.source,
    ): CustomModuleModel = CustomModuleModel(subSelected, type, source)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomModuleModel) return false

        if (type != other.type) return false
        if (subSelected != other.subSelected) return false
        // Two models match on source only if RowsPagingSource's own equals says so.
        if (source != other.source) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (subSelected?.hashCode() ?: 0)
        // For example, with every field null, result stays 0 through each step.
        result = 31 * result + (source?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "CustomModuleModel(type=$type, subSelected=$subSelected, source=$source)"
}
