/*
 * Holds the model in a composable function object that takes no arguments. Invoking it renders
 * MobileSettingsAccountInfoBlock for that model.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAccountInfoBlock
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

internal class AccountInfoBlockUpdater(
    private val model: SettingsUiModel,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        MobileSettingsAccountInfoBlock(model = model)
    }

}
