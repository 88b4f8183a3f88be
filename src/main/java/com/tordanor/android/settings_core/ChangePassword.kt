/*
 * Settings state for the change-password screen, carrying a required password-changed flag and
 * SETTINGS_ACCOUNT_CHANGE_PASSWORD.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data class ChangePassword(val passwordChanged: Boolean) : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.SETTINGS_ACCOUNT_CHANGE_PASSWORD
    }
}
