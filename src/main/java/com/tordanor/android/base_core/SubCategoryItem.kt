/*
 * Named entity for a SourceDataType, whose id and name default to typeId and defaultName.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType

data class SubCategoryItem(
    val type: SourceDataType,
    override val id: Int = type.typeId,
    override val name: String? = type.defaultName,
) : BaseNameEntity
