/*
 * Singleton settings state for changing the user name, which sets
 * SETTINGS_ACCOUNT_CHANGE_USER_NAME as its navigation item when initialized.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object ChangeUserName : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.SETTINGS_ACCOUNT_CHANGE_USER_NAME
    }

    override fun toString(): String {
        return "ChangeUserName"
    }
}
