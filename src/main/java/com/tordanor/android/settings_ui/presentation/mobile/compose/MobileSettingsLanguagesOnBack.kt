/*
 * Supplies the languages screen's back action, which asks changeScreen to switch the settings flow
 * to the main global screen.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState

class MobileSettingsLanguagesOnBack(
    private val changeScreen: (SettingsDomainState) -> Unit,
) : () -> Unit {

    override fun invoke() {
        changeScreen.invoke(SettingsDomainState.GlobalScreen(InternalGlobalStates.Main))
    }
}
