/*
 * Models the mobile live-events player screen as either Loading or Content, with no Empty variant.
 * Content holds the paging source, the Player state and a selectedItem and an oldSelectedItem,
 * both of which may be null.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

sealed class MobileLiveEventsPlayerUiState : MobileLiveEventsUiState {
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.Player,
        val selectedItem: LiveEvent?,
        val oldSelectedItem: LiveEvent?,
    ) : MobileLiveEventsPlayerUiState()

    data object Loading : MobileLiveEventsPlayerUiState()
}
