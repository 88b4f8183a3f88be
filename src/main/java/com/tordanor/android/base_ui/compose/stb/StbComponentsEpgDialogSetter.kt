/*
 * Replaces the shared dialog state with each value given, including null, which clears it, with no
 * check against the current value.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.epg_ui.presentation.stb.StbEpgDialogData

internal class StbComponentsEpgDialogSetter(private val holder: MutableState<StbEpgDialogData?>) : (StbEpgDialogData?) -> Unit {
    override fun invoke(value: StbEpgDialogData?) {
        holder.value = value
    }
}
