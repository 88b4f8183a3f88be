/*
 * An action taking no arguments that asks changeScreen to switch to
 * SettingsDomainState.MainScreen. The account screen uses it as its back target.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.settings_core.SettingsDomainState

internal class OpenMainScreen(
    private val changeScreen: (SettingsDomainState) -> Unit,
): () -> Unit {

    override fun invoke() {
        changeScreen(SettingsDomainState.MainScreen)
    }

}
