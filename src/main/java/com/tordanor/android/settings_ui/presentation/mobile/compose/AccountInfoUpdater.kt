/*
 * Public, unlike the other wrappers here, this class holds the model and changeScreen in a
 * composable function object that takes no arguments. Invoking it renders the full account screen
 * through MobileSettingsAccountInfo.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAccountInfo
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class AccountInfoUpdater(
    private val model: SettingsUiModel,
    private val changeScreen: (SettingsDomainState) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        MobileSettingsAccountInfo(model = model, changeScreen = changeScreen)
    }

}
