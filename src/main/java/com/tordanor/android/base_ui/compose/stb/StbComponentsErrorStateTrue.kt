/*
 * Sets the shared flag to true on any Error state; the Error's details are ignored.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter.State.Error

internal class StbComponentsErrorStateTrue(private val holder: MutableState<Boolean>) : (Error) -> Unit {
    override fun invoke(it: Error) {
        holder.value = true
    }
}
