/*
 * Singleton player loading state on the list state base. Equality is by type, with a fixed hash
 * and the label Loading.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

object StbLiveEventsPlayerUiStateLoading : StbLiveEventsListUiState() {
    override fun equals(other: Any?): Boolean = other is StbLiveEventsPlayerUiStateLoading

    override fun hashCode(): Int = 2109762051

    override fun toString(): String = "Loading"
}
