/*
 * Holds the states of the set-top box live events main page: content built on a RowsPagingSource
 * of category rows together with the main state and the selected event, an empty page, or loading.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class StbLiveEventsMainUiState : StbLiveEventsUiState {
    data class Content(
        val pagingSourceCategory: RowsPagingSource,
        val state: LiveEventsState.Main,
        val selectedItem: LiveEvent?,
        ) : StbLiveEventsMainUiState() {
        /**
         * The text names all three fields in the order they are declared.
         */
        override fun toString(): String =
            "Content(pagingSourceCategory=$pagingSourceCategory, state=$state, selectedItem=$selectedItem)"
    }

    /**
     * Equality is a type check and the hash is a fixed constant, so every Empty compares and
     * hashes the same.
     */
    object Empty : StbLiveEventsMainUiState() {
        override fun equals(other: Any?): Boolean = other is Empty

        override fun hashCode(): Int = 1596549692

        override fun toString(): String = "Empty"
    }

    object Loading : StbLiveEventsMainUiState() {
        override fun equals(other: Any?): Boolean = other is Loading

        override fun hashCode(): Int = -1353562517

        override fun toString(): String = "Loading"
    }
}
