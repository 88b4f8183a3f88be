/*
 * Singleton loading main state. Equality is by type, with a fixed hash and the label Loading.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

object StbLiveEventsMainUiStateLoading : StbLiveEventsMainUiState() {
    override fun equals(other: Any?): Boolean = other is StbLiveEventsMainUiStateLoading

    override fun hashCode(): Int = -1353562517

    override fun toString(): String = "Loading"
}
