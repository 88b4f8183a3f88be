/*
 * Keeps Compose state for on-screen rectangles keyed by tag, plus an optional millisecond value.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect

class MobilePlayerOnScreenCoordinatesHelper {
    /**
     * Seeded with "thumb" so that tag yields a state at Rect.Zero before any update; any other tag
     * yields null until it is first written.
     */
    private val coordinates = mutableMapOf<String, MutableState<Rect>>(
        "thumb" to mutableStateOf(Rect.Zero),
    )

    private val _millisState = mutableStateOf<Long?>(null)
    val millisState = _millisState

    fun getCoordinateStateByTag(tag: String): State<Rect>? {
        return coordinates[tag]
    }

    /**
     * An existing tag has its state's value replaced rather than its map entry, so states already
     * handed out by getCoordinateStateByTag keep showing new rectangles.
     */
    internal fun updateExtendedStateCoordinates(value: Rect, tag: String) {
        val state = coordinates[tag]
        if (state == null) {
            coordinates[tag] = mutableStateOf(value)
        } else {
            state.value = value
        }
    }

    fun updateMillisState(millis: Long?) {
        _millisState.value = millis
    }
}
