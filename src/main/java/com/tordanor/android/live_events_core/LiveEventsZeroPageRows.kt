/*
 * Fetches the zero-page rows for a category and source type from the live event repository and
 * wraps them as rows content.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl

internal suspend fun LiveEventsUseCase.getZeroPageRows(sourceDataType: SourceDataType, categoryId: Int): RowsContentData {
   val zeroRows = (repository as LiveEventRepositoryImpl).getLiveEventsZeroPageContent(categoryId, sourceDataType)
   // This generic cast is unchecked at runtime, so a wrong element type fails only where the items
   // are read.
   return RowsContentData(zeroRows as DataResult<Content<out BaseNameEntity>>, false)
}
