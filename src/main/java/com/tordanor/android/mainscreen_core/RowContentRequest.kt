/*
 * Loads one row's content through the repository. When a banner row loads successfully, it copies
 * the banner auto-scroll settings from the system provider into the model, then wraps the result
 * for row paging.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl

internal suspend fun MainScreenUseCase.rowContentRequest(rowIndex: Int, sourceDataType: SourceDataType): RowsContentData {
    val result = (mainScreenRepository as MainScreenRepositoryImpl).getRowContent(rowIndex, sourceDataType)
    if (
        result.requestStatus is RequestStatus.SUCCESS
        && sourceDataType is CustomSourceType.CustomBannerType
    ) {
        // The provider's interval is multiplied by 1000, so a value of 5 becomes 5000.
        model = model.copy(autoScrollInterval = (systemProvider.bannerAutoScrollInt.toLong() * 1000), isAutScrollEnable = systemProvider.bannerAutoScrollEnable)
    }
    // The result is cast without a check to the content type that RowsContentData accepts.
    @Suppress("UNCHECKED_CAST")
    return RowsContentData(result as DataResult<Content<out BaseNameEntity>>, false)
}
