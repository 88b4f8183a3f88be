/*
 * Sets the shared flag to false on any Success state, ignoring the result it carries.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter.State.Success

internal class StbComponentsSuccessStateFalse(private val holder: MutableState<Boolean>) : (Success) -> Unit {
    override fun invoke(it: Success) {
        holder.value = false
    }
}
