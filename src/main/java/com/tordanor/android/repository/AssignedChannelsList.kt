/*
 * Keeps only the fetched channel-to-category pairs whose category id appears in the fetched
 * category list, in the order of the fetched channel data.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.repository.tv.TvChannelsDTO
import com.tordanor.android.repository.tv.TvChannelsDTO.ChannelAndCategoryIdsDTO
import kotlin.jvm.internal.Ref

internal fun assignedChannelsList(categoryResult: Ref.ObjectRef<DataResult<List<TvCategory>>>,
                                 newChannelsResult: Ref.ObjectRef<DataResult<TvChannelsDTO>>): ArrayList<ChannelAndCategoryIdsDTO> {
    val assignedChannelsList = ArrayList<ChannelAndCategoryIdsDTO>()
    // Both results must carry data, because a null payload throws on these non-null assertions.
    val categoryList = categoryResult.element.data!!
    for (channel in newChannelsResult.element.data!!.channelAndCategoryIdsDTOList) {
        if (categoryList.isNotEmpty()) {
            for (category in categoryList) {
                // The break stops at the first matching category, so each channel entry is added
                // at most once even if category ids repeat, and an empty category list yields an
                // empty result.
                if (channel.categoryId == category.id) {
                    assignedChannelsList.add(channel)
                    break
                }
            }
        }
    }
    return assignedChannelsList
}
