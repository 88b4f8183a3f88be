/*
 * Handles a show-locked toggle: sends OnShowLockedChanged with the new value, then mirrors it into
 * checkedState and sets labelState to onValue when true or offValue when false.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.settings_core.entity.SettingsAction

class StbInnerSettingsScreenShowLockedLambda(
    private val onAction: (SettingsAction) -> Unit,
    private val onValue: String,
    private val offValue: String,
    private val checkedState: MutableState<Boolean>,
    private val labelState: MutableState<String>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        onAction(SettingsAction.OnShowLockedChanged(it))
        checkedState.value = it
        labelState.value = (if (it) onValue else offValue).toString()
    }
}
