/*
 * Singleton empty list state. Equality is by type, with a fixed hash and the label Empty.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

object StbLiveEventsListUiStateEmpty : StbLiveEventsListUiState() {
    override fun equals(other: Any?): Boolean = other is StbLiveEventsListUiStateEmpty

    override fun hashCode(): Int = -388801673

    override fun toString(): String = "Empty"
}
