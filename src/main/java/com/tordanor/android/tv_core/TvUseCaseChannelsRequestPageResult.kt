/*
 * Builds the DataResult for one channels page. When the page holds no known channels, it fetches
 * the page by type, page number and size. Otherwise it refreshes the known channels and wraps them
 * in a Content assembled from the paging counts given to the constructor.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

internal class TvUseCaseChannelsRequestPageResult(
    private val channelsOnPage: List<BaseIdEntity>?,
    private val tuc: TvUseCase,
    private val page: Int,
    private val totalPages: Int,
    private val totalElements: Int,
    private val dataType: SourceDataType,
    private val pageSize: Int,
) {
    suspend operator fun invoke(): DataResult<*> {
        val dataResult: DataResult<*>
        // Null and empty lists take the same path, a full page fetch.
        if (channelsOnPage == null || channelsOnPage.isEmpty()) {
            dataResult = tuc.tVRepository.getChannelsByTypeWithModel(dataType, BaseRequestModel(page, pageSize))
        } else {
            // Entries that are not ChannelItem are dropped before the refresh, so they do not
            // appear in the result.
            val dataResultChannels = tuc.tVRepository.refreshChannelsPageByItems(channelsOnPage.filterIsInstance<ChannelItem>())
            // Both size fields are null when the refreshed data is not a List. The last-page flag
            // holds on the final zero-based page or when totalPages is 0. For example, totalPages
            // 5 marks only page 4 as last, while 0 marks every page as last.
            dataResult = DataResult.success(
                Content(
                    page,
                    (dataResultChannels.data as? List<*>)?.size,
                    page == totalPages - 1 || totalPages == 0,
                    totalPages,
                    page == 0,
                    dataResultChannels.data,
                    totalElements,
                    (dataResultChannels.data as? List<*>)?.size,
                ),
            )
        }
        return dataResult
    }
}
