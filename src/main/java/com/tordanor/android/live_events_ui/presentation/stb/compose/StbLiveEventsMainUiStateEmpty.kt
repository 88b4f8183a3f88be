/*
 * Singleton empty main state. Equality is by type, with a fixed hash and the label Empty.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

object StbLiveEventsMainUiStateEmpty : StbLiveEventsMainUiState() {
    override fun equals(other: Any?): Boolean = other is StbLiveEventsMainUiStateEmpty

    override fun hashCode(): Int = 1596549692

    override fun toString(): String = "Empty"
}
