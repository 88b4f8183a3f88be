/*
 * Singleton settings state for the account web page, which sets SETTINGS_ACCOUNT_WEB_PAGE as its
 * navigation item during initialization.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object AccountWebPage : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.SETTINGS_ACCOUNT_WEB_PAGE
    }

    override fun toString(): String {
        return "AccountWebPage"
    }
}
