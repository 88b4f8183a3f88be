/*
 * Stores each Boolean it receives in the shared state, without comparing it to the current value.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState

internal class StbComponentsBooleanSetter(private val holder: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        holder.value = value
    }
}
