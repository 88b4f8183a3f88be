/*
 * Holds the settings data, an action callback given as a function reference, and the account
 * settings UI state. Content hands all three, by position and in that order, to
 * StbSettingsAccountInfoScreen when composed.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.settings_core.entity.SettingsAction
import kotlin.reflect.KFunction1

class StbSettingsAccountInfoScreenContent(
    private val dataDTO: SettingsDataDTO,
    private val onActionFunc: KFunction1<SettingsAction, Unit>,
    private val uiState: StbSettingsUiState.AccountSettings,
) {
    @Composable
    fun Content() = StbSettingsAccountInfoScreen(
        dataDTO,
        onActionFunc,
        uiState,
    )
}
