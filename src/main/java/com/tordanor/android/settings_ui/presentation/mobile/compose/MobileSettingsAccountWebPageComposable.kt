/*
 * Holds the screen-change callback and portal link as fields, so the account web page composable
 * can be invoked with no arguments.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable

import com.tordanor.android.settings_core.SettingsDomainState

class MobileSettingsAccountWebPageComposable(
    private val changeScreen: (SettingsDomainState) -> Unit,
    private val portalLink: String,
) {
    /**
     * Passes both stored fields straight through to MobileSettingsAccountWebPage.
     */
    @Composable fun invoke() =
        MobileSettingsAccountWebPage(changeScreen = changeScreen, portalLink = portalLink)
}
