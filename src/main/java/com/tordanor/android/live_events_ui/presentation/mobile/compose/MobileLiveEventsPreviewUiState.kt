/*
 * Models the mobile live-events preview screen. Content holds the paging source, the Preview state
 * and an optional selected event. Empty keeps its Preview state, while Loading is a singleton that
 * holds none.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

sealed class MobileLiveEventsPreviewUiState : MobileLiveEventsUiState {
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.Preview,
        val selectedItem: LiveEvent?
    ) : MobileLiveEventsPreviewUiState()

    data class Empty(val state: LiveEventsState.Preview) : MobileLiveEventsPreviewUiState()

    data object Loading : MobileLiveEventsPreviewUiState()
}
