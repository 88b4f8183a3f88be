/*
 * Shows the account portal page by building a content holder from changeScreen and the portal link
 * and invoking it inside the screen column layout.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.SettingsDomainState

@Composable
fun MobileSettingsAccountWebPage(changeScreen: (SettingsDomainState) -> Unit, portalLink: String) {
    MobileScreenColumnLayout {
        with(MobileSettingsAccountWebPageContent(changeScreen, portalLink)) { invoke() }
    }
}
