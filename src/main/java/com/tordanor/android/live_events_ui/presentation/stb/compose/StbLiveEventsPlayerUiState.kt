/*
 * Holds the states of the set-top box live events player page: content with the paging source, the
 * player state, and both the current and the previous selected event, or loading while the page is
 * prepared.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

sealed class StbLiveEventsPlayerUiState : StbLiveEventsUiState {
    /**
     * Not a main state, so the back-key check treats it as not main; it keeps the previous
     * selection too.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.Player,
        val selectedItem: LiveEvent?,
        val oldSelectedItem: LiveEvent?,
    ) : StbLiveEventsPlayerUiState() {
        /**
         * The text shows oldSelectedItem next to selectedItem, so both selections appear in logs.
         */
        override fun toString(): String =
            "Content(pagingSourceItems=$pagingSourceItems, state=$state, selectedItem=$selectedItem, oldSelectedItem=$oldSelectedItem)"
    }

    object Loading : StbLiveEventsPlayerUiState() {
        /**
         * Any Loading equals any other Loading, and hashCode returns a fixed constant that matches
         * that equality.
         */
        override fun equals(other: Any?): Boolean = other is Loading

        override fun hashCode(): Int = 2109762051

        override fun toString(): String = "Loading"
    }
}
