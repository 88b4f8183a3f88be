/*
 * Content of the player page, built on the list state base. It holds the items paging source, the
 * player domain state, the current selection and the selection before it; either selection may be
 * null. toString prints the short label Content with all four fields.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

data class StbLiveEventsPlayerUiStateContent(
    val pagingSourceItems: PagingSource<*>,
    val state: LiveEventsState.Player,
    val selectedItem: LiveEvent?,
    val oldSelectedItem: LiveEvent?,
) : StbLiveEventsListUiState() {
    override fun toString(): String =
        "Content(pagingSourceItems=$pagingSourceItems, state=$state, selectedItem=$selectedItem, oldSelectedItem=$oldSelectedItem)"
}
