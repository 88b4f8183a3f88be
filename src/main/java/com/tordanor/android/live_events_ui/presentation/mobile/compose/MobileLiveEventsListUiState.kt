/*
 * Models the three states of the mobile live-events list screen as a sealed hierarchy under
 * MobileLiveEventsUiState. Every variant keeps the LiveEventsState.List it belongs to, and only
 * Content adds the paging source and an optional selected event.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

sealed class MobileLiveEventsListUiState : MobileLiveEventsUiState {
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.List,
        val selectedItem: LiveEvent?
    ) : MobileLiveEventsListUiState()

    data class Empty(val state: LiveEventsState.List) : MobileLiveEventsListUiState()

    data class Loading(val state: LiveEventsState.List) : MobileLiveEventsListUiState()
}
