/*
 * Models the mobile live-events main screen. Only Content carries data: the item types list, the
 * Main state, an optional selected event and a paging source that may be null. Empty and Loading
 * are singletons with no state attached.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

import kotlinx.collections.immutable.PersistentList

sealed class MobileLiveEventsMainUiState : MobileLiveEventsUiState {
    data class Content(
        val types: PersistentList<*>,
        val state: LiveEventsState.Main,
        val selectedItem: LiveEvent?,
        val pagingSourceItems: PagingSource<*>?
    ) : MobileLiveEventsMainUiState()

    data object Empty : MobileLiveEventsMainUiState()

    data object Loading : MobileLiveEventsMainUiState()
}
