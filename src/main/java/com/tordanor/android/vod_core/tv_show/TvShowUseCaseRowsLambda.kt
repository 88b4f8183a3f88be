/*
 * Loads one page of see-all tv-show content for a source type from TvShowUseCase's repository and
 * pairs it with whether that row's parent category is empty.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsContentData

class TvShowUseCaseRowsLambda(private val useCase: TvShowUseCase) :
    suspend (SourceDataType, Int) -> RowsContentData {
    override suspend fun invoke(type: SourceDataType, page: Int): RowsContentData {
        val respository = useCase.repository
        return RowsContentData(
            content = respository.getTvShowZeroPageContent(
                id = page,
                sourceType = type,
                isSeeAll = true
            ) as DataResult<Content<out BaseNameEntity>>,
            isParentEmpty = if (type is CustomSourceType.CustomSubCategoryType) {
                respository.isParentCategoryEmptyTvShows(type)
            } else {
                false
            }
        )
    }
}
