/*
 * Content of a list page: its paging source, the list domain state and the selected event, which
 * may be null. toString prints the short label Content, and equality stays the data class default
 * over all three fields.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

data class StbLiveEventsListUiStateContent(
    val pagingSourceItems: PagingSource<*>,
    val state: LiveEventsState.List,
    val selectedItem: LiveEvent?,
) : StbLiveEventsListUiState() {
    override fun toString(): String =
        "Content(pagingSourceItems=$pagingSourceItems, state=$state, selectedItem=$selectedItem)"
}
