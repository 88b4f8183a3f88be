/*
 * Singleton settings state for logging out; its init assigns the plain SETTINGS navigation item,
 * the same one MainScreen uses.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object LogOut : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.SETTINGS
    }

    override fun toString(): String {
        return "LogOut"
    }
}
