/*
 * Holds the states of the set-top box live events list page, each a StbLiveEventsUiState: a loaded
 * page with its paging source, list state and selected event, an empty result, or loading.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

sealed class StbLiveEventsListUiState : StbLiveEventsUiState {
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.List,
        val selectedItem: LiveEvent?,
    ) : StbLiveEventsListUiState() {
        /**
         * The text lists all three fields by name, the paging source included, so a log line shows
         * which source the page uses.
         */
        override fun toString(): String =
            "Content(pagingSourceItems=$pagingSourceItems, state=$state, selectedItem=$selectedItem)"
    }

    object Empty : StbLiveEventsListUiState() {
        /**
         * Any Empty equals any other Empty, and hashCode returns one fixed constant, so equal
         * values always hash alike.
         */
        override fun equals(other: Any?): Boolean = other is Empty

        override fun hashCode(): Int = -388801673

        override fun toString(): String = "Empty"
    }

    object Loading : StbLiveEventsListUiState() {
        override fun equals(other: Any?): Boolean = other is Loading

        override fun hashCode(): Int = 1984222438

        override fun toString(): String = "Loading"
    }
}
