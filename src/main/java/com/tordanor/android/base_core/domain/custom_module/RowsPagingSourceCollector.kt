/*
 * Receives paging sources and, when one is a RowsPagingSource, stores it in the shared use case
 * model; other source types are ignored.
 */
package com.tordanor.android.base_core.domain.custom_module

import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

internal class RowsPagingSourceCollector constructor(private val useCase: CustomModuleUseCase) : suspend (PagingSource<RowWrapper>) -> Unit {
    override suspend fun invoke(result: PagingSource<RowWrapper>) {
        (result as? RowsPagingSource)?.let { rowPagingSource ->
            useCase.model = useCase.model.copy(source = rowPagingSource)
            // The UpdateModel event is sent only after the model holds the new source, so
            // listeners read the current one.
            useCase.refreshEvent(CustomModuleEvent.UpdateModel)
        }
    }
}
