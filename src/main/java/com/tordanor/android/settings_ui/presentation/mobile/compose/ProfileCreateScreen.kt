/*
 * Composable entry point for the profile-creation screen. It passes the settings model, the
 * screen-change callback and the action dispatcher straight to MobileSettingsProfileCreate and
 * adds no state of its own.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class ProfileCreateScreen(
    private val model: SettingsUiModel,
    private val changeScreen: (SettingsDomainState) -> Unit,
    private val onAction: (Action) -> Unit,
) {
    @Composable
    operator fun invoke() {
        MobileSettingsProfileCreate(
            model = model,
            changeScreen = changeScreen,
            onAction = onAction,
        )
    }
}
