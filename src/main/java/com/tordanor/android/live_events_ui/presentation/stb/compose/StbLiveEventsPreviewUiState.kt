/*
 * Holds the states of the set-top box live events preview page: content with a paging source, the
 * preview state and a selected event that may be null, an empty page, or loading. Each state is a
 * StbLiveEventsUiState.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource

sealed class StbLiveEventsPreviewUiState : StbLiveEventsUiState {
    /**
     * Holds the preview state and an optional selection.
     */
    data class Content(
        val pagingSourceItems: PagingSource<*>,
        val state: LiveEventsState.Preview,
        val selectedItem: LiveEvent?,
    ) : StbLiveEventsPreviewUiState() {
        /**
         * The text names each of the three fields, the paging source included.
         */
        override fun toString(): String =
            "Content(pagingSourceItems=$pagingSourceItems, state=$state, selectedItem=$selectedItem)"
    }

    object Empty : StbLiveEventsPreviewUiState() {
        /**
         * Empty and Loading compare equal to any value of their own type and return a fixed hash
         * that matches that check.
         */
        override fun equals(other: Any?): Boolean = other is Empty

        override fun hashCode(): Int = -571041861

        override fun toString(): String = "Empty"
    }

    object Loading : StbLiveEventsPreviewUiState() {
        override fun equals(other: Any?): Boolean = other is Loading

        override fun hashCode(): Int = -1349906390

        override fun toString(): String = "Loading"
    }
}
