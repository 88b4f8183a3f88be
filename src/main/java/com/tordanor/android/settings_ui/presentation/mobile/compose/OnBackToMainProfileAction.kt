/*
 * When invoked with no arguments, asks changeScreen to show the profile screen in its MainProfile
 * internal state, so it fits any () -> Unit slot.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState

class OnBackToMainProfileAction(
    private val changeScreen: (SettingsDomainState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        changeScreen(
            SettingsDomainState.ProfileScreen(
                InternalProfileStates.MainProfile,
            ),
        )
    }
}
