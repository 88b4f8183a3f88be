/*
 * Invoking it asks changeScreen to return to the settings main screen; it holds no other state.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.settings_core.SettingsDomainState

class MobileSettingsProfilesMainScreenAction(
    private val changeScreen: (SettingsDomainState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        changeScreen(SettingsDomainState.MainScreen)
    }
}
