/*
 * Builds the Google TV home-page rows: one loader lists the available types as custom row sources,
 * another fills each row from the repository, and getRowsData runs the first page and keeps only
 * non-empty rows.
 */
package com.tordanor.android.base_core.domain.google_tv

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.formTypesGoogleTv
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.base_core.paging.row_paging.formRowsRequest

class GoogleTvUseCase(val repository: GoogleTvRepository) {

    /**
     * Requests page 0 with up to MAX_ITEMS_IN_HOME_PAGE_ROW items per row, passing null and an
     * empty map for the remaining arguments.
     */
    suspend fun getRowsData(): List<RowWrapper> {
        // Only rows that actually contain items are shown
        return dataRequest.invoke(0, ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW, null, emptyMap())
            .content
            .filter { it.totalCount > 0 }
    }

    /**
     * The first lambda ignores its four arguments and returns every type as a single page, marked
     * both first and last. The second lambda loads recordCount items for one type from the
     * repository.
     */
    private val dataRequest = formRowsRequest({ _, _, _, _ ->

        val result = try {
            DataResult.success(Content(content = formTypesGoogleTv(), last = true, first = true))
        } catch (ex: Exception) {
            // If building the types throws, the error result's data is read instead, and the
            // null-safe reads below fall back to number 0.
            DataResult.error()
        }.data
        DataResult.success(
            Content(
                number = result?.number ?: 0,
                last = result?.last,
                first = result?.first,
                content = result?.content?.map { CustomSourceType.CustomDataType(it, "") },
                totalElements = result?.totalElements
            )
        )
    },
        { type: SourceDataType, recordCount: Int -> RowsContentData(repository.getRowContent(type, recordCount), false) }
    )
}
