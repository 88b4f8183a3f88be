/*
 * Bundles what a live events page needs: the selected event, the domain state, and paging sources
 * for single events and for rows, each of which may be null.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

data class LiveEventsUiModel(
    val selectedLiveEvent: LiveEvent?,
    val state: LiveEventsState,
    val eventsSource: PagingSource<*>?,
    val rowsSource: RowsPagingSource?,
)
