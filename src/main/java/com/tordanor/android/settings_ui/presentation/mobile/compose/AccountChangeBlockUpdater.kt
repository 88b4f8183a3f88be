/*
 * Holds the changeScreen callback in an object that is itself a composable function taking no
 * arguments, so it can be passed around as a value. Invoking it renders
 * MobileSettingsAccountChangeBlock.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAccountChangeBlock
import com.tordanor.android.settings_core.SettingsDomainState

internal class AccountChangeBlockUpdater(
    private val changeScreen: (SettingsDomainState) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        MobileSettingsAccountChangeBlock(changeScreen = changeScreen)
    }

}
