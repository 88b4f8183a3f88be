/*
 * Fetches the content of the row at a given position from the repository and wraps it as
 * RowsContentData that is not flagged as a user-data update.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.repository.custom_module.CustomModuleRepositoryImpl

internal suspend fun CustomModuleUseCase.requestRowContent(rowsContentRequest: SourceDataType, position: Int): RowsContentData {
    // The cast throws ClassCastException for any other repository type.
    return RowsContentData(content = (repository as CustomModuleRepositoryImpl).getRowContent(position, rowsContentRequest), isUserDataUpdate = false)
}
