/*
 * Sets the flag to true when the node is focused or holds focus through a descendant, and to false
 * otherwise.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class StbComponentsFocusOrHasFocusSetter(private val holder: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(value: FocusState) {
        holder.value = (value.isFocused || value.hasFocus)
    }
}
