/*
 * Wraps an item with its source type; the id and name fall back to the type's id and default name
 * unless they are given.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType

data class BaseRowItem<out T : BaseNameEntity>(
    val item: T,
    val type: SourceDataType,
    override val id: Int = type.typeId,
    override val name: String? = type.defaultName,
) : BaseNameEntity
