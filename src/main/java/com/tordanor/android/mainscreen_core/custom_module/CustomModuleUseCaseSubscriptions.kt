/*
 * Ties paging collection to the number of event-flow subscribers. The first subscriber starts a
 * job that copies each new RowsPagingSource into the model and raises UpdateModel, and losing all
 * subscribers cancels it.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal suspend fun CustomModuleUseCase.observeSubscriptionCount() {
    _eventFlow.subscriptionCount
        .collectLatest { count ->
            if (eventsSubscribersCount != count) {
                // Repeated emissions of the same count are ignored, so the job is only touched
                // when the count changes.
                eventsSubscribersCount = count
                if (count > 0) {
                    // Keep a single paging collector alive while anyone listens to events
                    if (collectPagingJob?.isActive != true) {
                        collectPagingJob = scope.launch {
                            pagingEngine.linkPagingSystem().collectLatest { data ->
                                if (data is RowsPagingSource) {
                                    model = model.copy(rowsPagingSource = data)
                                    refreshEvent(CustomModuleEvent.UpdateModel)
                                }
                            }
                        }
                    }
                } else {
                    collectPagingJob?.cancel()
                }
            }
        }
}
