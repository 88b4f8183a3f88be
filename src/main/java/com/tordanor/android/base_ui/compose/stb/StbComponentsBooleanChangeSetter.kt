/*
 * Writes a Boolean into the shared state, skipping the write when the held value already equals
 * it.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState

internal class StbComponentsBooleanChangeSetter(private val holder: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (holder.value != value) {
            holder.value = value
        }
    }
}
