/*
 * Appends each string to the held text, so "12" followed by "3" gives "123".
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState

internal class StbComponentsStringAppender(private val holder: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        holder.value += value
    }
}
