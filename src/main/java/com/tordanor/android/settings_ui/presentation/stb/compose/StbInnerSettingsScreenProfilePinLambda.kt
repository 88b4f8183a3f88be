/*
 * Handles a profile PIN protection toggle: sends SetProfilePinProtectionAction with the new value,
 * then mirrors it into checkedState and sets labelState to onValue when true or offValue when
 * false.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.settings_core.entity.SettingsAction

class StbInnerSettingsScreenProfilePinLambda(
    private val onAction: (SettingsAction) -> Unit,
    private val onValue: String,
    private val offValue: String,
    private val checkedState: MutableState<Boolean>,
    private val labelState: MutableState<String>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        onAction(SettingsAction.SetProfilePinProtectionAction(it))
        checkedState.value = it
        labelState.value = (if (it) onValue else offValue).toString()
    }
}
