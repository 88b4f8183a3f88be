/*
 * Resets the error flag to false when the owning DisposableEffect leaves composition or restarts.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class ImageGlideNoOptimizingDisposeResult(private val isError: MutableState<Boolean>) : DisposableEffectResult {
    override fun dispose() {
        isError.value = false
    }
}
