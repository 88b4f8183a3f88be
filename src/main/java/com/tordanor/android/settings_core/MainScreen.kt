/*
 * Singleton settings state for the settings main screen; its init assigns the SETTINGS navigation
 * item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object MainScreen : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.SETTINGS
    }

    override fun toString(): String {
        return "MainScreen"
    }
}
