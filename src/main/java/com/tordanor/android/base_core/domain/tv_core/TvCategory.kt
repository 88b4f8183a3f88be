/*
 * Describes one TV category that implements BaseNameEntity and BaseCategory. Only id is required,
 * and the mutable state, which starts at ReadyForLoading, is part of the data-class equals and
 * hashCode.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.LoadingState

data class TvCategory(
    val sortOrder: Int? = null,
    var state: LoadingState? = LoadingState.ReadyForLoading,
    override val name: String = "",
    override val id: Int,
    override val subCategories: List<BaseCategory> = listOf(),
) : BaseNameEntity, BaseCategory
