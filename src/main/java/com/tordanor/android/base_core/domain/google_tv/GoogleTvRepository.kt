package com.tordanor.android.base_core.domain.google_tv

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * Loads the first page of a row shown on the Google TV home channels.
 */
interface GoogleTvRepository {
    suspend fun getRowContent(rowSource: SourceDataType, pageSize: Int): DataResult<Content<out BaseNameEntity>>
}
