/*
 * Writes each focus change it receives into the shared MutableState, so composables reading that
 * state recompose.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.MutableState

internal class FocusStateUpdater(private val isFocused: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isFocusedN: Boolean) {
        isFocused.value = isFocusedN
    }
}
