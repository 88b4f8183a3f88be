/*
 * Loads the zero page of a row for a source type and wraps it as row content. The row data comes
 * from the repository's zero-page request. isParentEmpty is worked out only for custom subcategory
 * types, by requesting page 0 of the movie list for the type's typeId; every other type reports
 * false.
 */
package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsContentData
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl

class DataRequestRows(
    private val moviesUseCase: MoviesUseCase
) {

     suspend fun invokeSuspend(
         type: SourceDataType,
         request_atr: Int
     ): RowsContentData {
         val rowData =
             (moviesUseCase.repository as VodRepositoryImpl).getMovieZeroPageContent(
                 request_atr, type, true
             )

         return RowsContentData(
             content = rowData as DataResult<Content<out BaseNameEntity>>,
             isParentEmpty = when (type) {
                 is CustomSourceType.CustomSubCategoryType -> (moviesUseCase.repository.getMovieList(
                     0,
                     request_atr.toString(),
                     type.typeId,
                 ).data?.content ?: listOf()).isEmpty()
                 else -> false
             }
         )
     }
}
