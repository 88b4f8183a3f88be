/*
 * Acts as a setter callback for one MutableState, with classId choosing how the incoming value is
 * cast or transformed before it is stored. Every branch except 2 casts its argument, so the caller
 * must pass the type that matches its classId.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

/** Writes the given value, or a value derived from it, into the state depending on classId. */
class MobilePlayerTopComponentLambda7(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (classId) {
            0 -> state.value = it as Boolean
            1 -> state.value = it as StbTvShowsExtendedState
            // Ignores the argument and clears the state.
            2 -> state.value = null
            3 -> {
                val focusState = it as FocusState
                // True when this node itself is focused or when any of its children holds focus.
                state.value = focusState.isFocused || focusState.hasFocus
            }
            4 -> state.value = it as PopupDto
            5 -> {
                val settings = it as PlayerSettingsState
                // Skips the write when the settings are equal, so an unchanged value triggers no
                // state write.
                if (state.value != settings) {
                    state.value = settings
                }
            }
            6 -> state.value = it as PopupDto
            7 -> {
                val coordinates = it as LayoutCoordinates
                // bounds of the node relative to the root layout
                val rect: Rect = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
                state.value = rect
            }
            else -> {
                // Same equality-guarded write as classId 5, used for every classId outside 0 to 7.
                val settings = it as PlayerSettingsState
                if (state.value != settings) {
                    state.value = settings
                }
            }
        }
    }
}
