/*
 * Replaces the held string with each value given, discarding the previous text.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState

internal class StbComponentsStringSetter(private val holder: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        holder.value = value
    }
}
