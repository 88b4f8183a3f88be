/*
 * Runs the channel page load on the IO dispatcher and returns its paging wrapper. Only
 * channelsOnPage, page, totalPages and totalElements are passed on, so itemsCount, baseCategory,
 * searchData and dataType do not change the result.
 */
package com.tordanor.android.epg_core

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun EpgUseCase.channelsRequest(
    page: Int,
    itemsCount: Int,
    baseCategory: BaseCategory,
    searchData: SearchData?,
    dataType: SourceDataType,
    channelsOnPage: List<BaseIdEntity>?,
    totalElements: Int,
    totalPages: Int
) = withContext(Dispatchers.IO) {
    loadChannelsPage(channelsOnPage, page, totalPages, totalElements)
}
