/*
 * Holds a view model, a UI model and a screen-change callback until a composable host calls
 * Content. Content then passes all three, unchanged and by name, to MobileSettingsProfiles, so the
 * host needs no other wiring.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsProfiles
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class MobileSettingsProfilesContent(
    private val viewModel: MobileSettingsViewModel,
    private val model: SettingsUiModel,
    private val changeScreen: (SettingsDomainState) -> Unit,
) {
    @Composable
    fun Content() = MobileSettingsProfiles(viewModel = viewModel, model = model, changeScreen = changeScreen)
}
