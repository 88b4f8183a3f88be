/*
 * Groups mutable, nullable children under a source type whose typeId is the default id.
 */
package com.tordanor.android.base_core.domain

class CommonRowsDataModel(
    val type: SourceDataType,
    var children: List<BaseNameEntity>? = null,
    override val id: Int = type.typeId
) : BaseIdEntity
