/*
 * Ties paging collection to the number of event-flow subscribers. A positive count starts a
 * collection job when none is running, and a count of zero cancels it. Each paging source
 * collected is stored in the model and followed by an UpdateModel event.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal suspend fun MainScreenUseCase.observeSubscriptionCount() {
    _eventFlow.subscriptionCount.collectLatest { count ->
        if (eventsSubscribersCount != count) {
            eventsSubscribersCount = count
            // A job that has finished or been cancelled is replaced by a new one.
            if (count > 0 && (collectPagingJob == null || (collectPagingJob?.isActive != true))) {
                collectPagingJob = scope.launch {
                    pagingEngine.linkPagingSystem().collectLatest {
                        // Emissions of any other source type are ignored.
                        if (it is RowsPagingSource) {
                            model = model.copy(source = it)
                            refreshEvent(MainScreenEvent.UpdateModel)
                        }
                    }
                }
            } else if (count == 0) {
                collectPagingJob?.cancel()
            }
        }
    }
}
