/*
 * Mirrors only whether the node itself is focused, so focus held inside a child gives false.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class StbComponentsFocusedSetter(private val holder: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(value: FocusState) {
        holder.value = value.isFocused
    }
}
