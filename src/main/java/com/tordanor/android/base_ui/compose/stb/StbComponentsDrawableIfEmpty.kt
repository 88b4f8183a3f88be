/*
 * Keeps only the first Drawable delivered; later ones are dropped until something else sets the
 * state back to null.
 */
package com.tordanor.android.base_ui.compose.stb

import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState

internal class StbComponentsDrawableIfEmpty(private val holder: MutableState<Drawable?>) : (Drawable) -> Unit {
    override fun invoke(value: Drawable) {
        if (holder.value == null) holder.value = value
    }
}
