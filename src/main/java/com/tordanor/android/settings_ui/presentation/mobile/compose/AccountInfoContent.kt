/*
 * Builds the account screen: a header with a translated title and a back button, the info block,
 * the change block when the config allows it, and a system back handler. The header back and the
 * system back both call one OpenMainScreen action, which sends SettingsDomainState.MainScreen
 * through changeScreen.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAccountChangeBlock
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAccountInfoBlock
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

internal class AccountInfoContent(
    private val changeScreen: (SettingsDomainState) -> Unit,
    private val model: SettingsUiModel,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {

        // Keyed on changeScreen, so the same action object survives recompositions. The remembers
        // below are keyed on this object, so the header and back handler also keep stable
        // callbacks.
        val onBackAction = remember(changeScreen) { OpenMainScreen(changeScreen = changeScreen) }

        MobileBaseHeaderPart(
            title = LocalAppLocalizator.current.translateStringRes(R.string.account),
            backClick = remember(onBackAction) { OnHeaderBack(onBackAction) },
            isBackBtnVisible = true,
            leftPadding = 0.dp,
        )
        MobileSettingsAccountInfoBlock(model = model)
        // Both config flags must be true; if either is false, the username and password rows are
        // hidden together.
        if (AppConfigProvider.config.isPasswordChangeEnable && AppConfigProvider.config.isInAppCredentialChangeEnable) {
            MobileSettingsAccountChangeBlock(changeScreen = changeScreen)
        }
        BackHandler(onBack = remember(onBackAction) { OnSystemBack(onBack = onBackAction) })
    }

}
