/*
 * Wraps three account views in layout containers: the change block and the info block inside a
 * component block, and the full info screen in the screen column layout.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

@Composable
fun MobileSettingsAccountChangeBlock(changeScreen: (SettingsDomainState) -> Unit) {
    MobileComponentsBlock {
        // Each content holder is built with its inputs and then invoked with the surrounding
        // scope.
        AccountChangeBlockContent(changeScreen)(this)
    }
}

@Composable
fun MobileSettingsAccountInfo(model: SettingsUiModel, changeScreen: (SettingsDomainState) -> Unit) {
    MobileScreenColumnLayout {
        AccountInfoContent(changeScreen, model)(this)
    }
}

@Composable
fun MobileSettingsAccountInfoBlock(model: SettingsUiModel) {
    MobileComponentsBlock {
        AccountInfoBlockContent(model)(this)
    }
}
