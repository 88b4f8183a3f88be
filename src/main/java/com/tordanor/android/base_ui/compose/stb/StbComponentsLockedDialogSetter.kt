/*
 * Writes each LockedDialogDto it receives into the shared state, with no check against the current
 * value; passing null empties it.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto

internal class StbComponentsLockedDialogSetter(private val holder: MutableState<LockedDialogDto?>) : (LockedDialogDto?) -> Unit {
    override fun invoke(value: LockedDialogDto?) {
        holder.value = value
    }
}
