package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel

class MobileSettingsProfilesEditProfileAction(
    private val viewModel: MobileSettingsViewModel,
    private val profile: Profile,
    private val changeScreen: (SettingsDomainState) -> Unit,
) : () -> Unit {
    /**
     * The profile is stored on the use-case model as selectedProfile before the switch, so it is
     * already in place when edit mode opens.
     */
    override fun invoke() {
        viewModel.presenter.useCase.model.selectedProfile = profile
        changeScreen(SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfileMain))
    }
}
