/*
 * When invoked, it switches the settings screen to the profile screen in create mode.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState

class MobileSettingsProfilesCreateAction(
    private val changeScreen: (SettingsDomainState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A fresh Profile() is built on each call, so no earlier create attempt is reused.
        changeScreen(SettingsDomainState.ProfileScreen(InternalProfileStates.CreateProfile(Profile())))
    }
}
