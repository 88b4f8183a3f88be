/*
 * Resets the shared state to null on every call; the Int argument is ignored.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState

internal class StbComponentsClearOnInt<T: Any>(private val holder: MutableState<T?>) : (Int) -> Unit {
    override fun invoke(value: Int) {
        holder.value = null
    }
}
