/*
 * Renders two tappable settings rows, one to change the username and one to change the password,
 * with a divider between them. Both rows share the changeScreen callback, and each row passes its
 * own SettingsDomainState to it when tapped.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItemState
import com.tordanor.android.settings_core.SettingsDomainState

internal class AccountChangeBlockContent(
    private val changeScreen: (SettingsDomainState) -> Unit,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        MobileSettingsClickItemState(
            onClick = changeScreen,
            action = SettingsDomainState.ChangeUserName,
            staticText = com.tordanor.android.base_ui.compose.common.LocalAppLocalizator.current.translateStringRes(R.string.change_username),
        )
        MobileComponentsDivider()
        // The password row always sends ChangePassword(false). What the flag means is decided by
        // the handler behind changeScreen.
        MobileSettingsClickItemState(
            onClick = changeScreen,
            action = SettingsDomainState.ChangePassword(false),
            staticText = LocalAppLocalizator.current.translateStringRes(R.string.change_password),
        )
    }

}
