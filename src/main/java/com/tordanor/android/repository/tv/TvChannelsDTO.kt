/*
 * Pairs channels with flat category-to-channel id links, so one channel id can be listed under
 * several categories.
 */
package com.tordanor.android.repository.tv

import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel

data class TvChannelsDTO(
    val channels: List<BaseChannel>,
    val channelAndCategoryIdsDTOList: List<ChannelAndCategoryIdsDTO>
) {
    data class ChannelAndCategoryIdsDTO(val categoryId: Int, val channelId: Int)
}
