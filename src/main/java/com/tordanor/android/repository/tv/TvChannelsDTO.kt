package com.tordanor.android.repository.tv

data class TvChannelsDTO(
    val channels: List<com.tordanor.stb.services.models.LiveChannel>,
    val channelAndCategoryIdsDTOList: List<ChannelAndCategoryIdsDTO>
) {
    /**
     * Each entry links one channel id to one category id, separate from the channel list.
     */
    data class ChannelAndCategoryIdsDTO(val categoryId: Int, val channelId: Int)
}
