/*
 * Singleton loading list state. Equality is by type, with a fixed hash and the label Loading.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

object StbLiveEventsListUiStateLoading : StbLiveEventsListUiState() {
    override fun equals(other: Any?): Boolean = other is StbLiveEventsListUiStateLoading

    override fun hashCode(): Int = 1984222438

    override fun toString(): String = "Loading"
}
