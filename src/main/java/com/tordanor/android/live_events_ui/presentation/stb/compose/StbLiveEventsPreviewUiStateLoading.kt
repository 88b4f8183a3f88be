/*
 * Singleton preview loading state on the list state base. Equality is by type, with a fixed hash
 * and the label Loading.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

object StbLiveEventsPreviewUiStateLoading : StbLiveEventsListUiState() {
    override fun equals(other: Any?): Boolean = other is StbLiveEventsPreviewUiStateLoading

    override fun hashCode(): Int = -1349906390

    override fun toString(): String = "Loading"
}
