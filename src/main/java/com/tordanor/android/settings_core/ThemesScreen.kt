/*
 * Singleton settings state for the themes screen, which sets THEMES as its navigation item during
 * initialization.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object ThemesScreen : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.THEMES
    }

    override fun toString(): String {
        return "ThemesScreen"
    }
}
