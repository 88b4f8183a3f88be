/*
 * Back action that ignores the current screen and always asks changeScreen for the global Main
 * state.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState

internal class OnBackNavigate(
    private val changeScreen: (state: SettingsDomainState) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        changeScreen.invoke(SettingsDomainState.GlobalScreen(InternalGlobalStates.Main))
    }
}
