/*
 * Singleton empty preview state on the list state base. Equality is by type, with a fixed hash and
 * the label Empty.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

object StbLiveEventsPreviewUiStateEmpty : StbLiveEventsListUiState() {
    override fun equals(other: Any?): Boolean = other is StbLiveEventsPreviewUiStateEmpty

    override fun hashCode(): Int = -571041861

    override fun toString(): String = "Empty"
}
