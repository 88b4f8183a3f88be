/*
 * Wraps one optional channel search hit, with the id defaulting to -1.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseIdEntity

data class SearchChannelResult(
    val channelDto: CategoryChannelDto?,
    override val id: Int = -1
) : BaseIdEntity
