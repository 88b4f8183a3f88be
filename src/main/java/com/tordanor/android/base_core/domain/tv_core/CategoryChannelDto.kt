/*
 * Pairs one channel item with the source data type it is listed under.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.SourceDataType

data class CategoryChannelDto(
    val category: SourceDataType,
    val channelItem: ChannelItem
)
