/*
 * Zero-argument action that, when invoked, asks the wrapped changeScreen callback to switch to
 * SettingsDomainState.MainScreen.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.settings_core.SettingsDomainState

internal class ChangeToMainScreenAction(
    private val changeScreen: (SettingsDomainState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        changeScreen(SettingsDomainState.MainScreen)
    }
}
