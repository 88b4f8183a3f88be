/*
 * Settings state for the account info screen: an inner account state (default Main), a
 * password-changed flag (default false), and navigation item ACCOUNT_INFO.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data class AccountInfoScreen(
        val internalAccountState: InternalAccountState = InternalAccountState.Main,
        val passwordChanged: Boolean = false
) : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.ACCOUNT_INFO
    }
}
