/*
 * Content of the main page: a rows paging source for categories, the main domain state and the
 * selected event, which may be null. toString prints the short label Content, and equality stays
 * the data class default over all three fields.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

data class StbLiveEventsMainUiStateContent(
    val pagingSourceCategory: RowsPagingSource,
    val state: LiveEventsState.Main,
    val selectedItem: LiveEvent?,
    ) : StbLiveEventsMainUiState() {
    override fun toString(): String =
        "Content(pagingSourceCategory=$pagingSourceCategory, state=$state, selectedItem=$selectedItem)"
}
