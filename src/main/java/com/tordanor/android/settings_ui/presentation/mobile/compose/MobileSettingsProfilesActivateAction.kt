/*
 * Activates the given profile when invoked, sending two actions to the view model in order:
 * OnSetActiveProfile first, then OnActivateProfile with NavigationItems.HOME as the destination.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel

class MobileSettingsProfilesActivateAction(
    private val viewModel: MobileSettingsViewModel,
    private val profile: Profile,
) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(SettingsAction.OnSetActiveProfile(profile))
        // This runs only after the active-profile action has already been sent.
        viewModel.onAction(SettingsAction.OnActivateProfile(profile, NavigationItems.HOME))
    }
}
