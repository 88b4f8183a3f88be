/*
 * Singleton settings state for the TOA screen, which sets SETTINGS_TOA as its navigation item when
 * initialized.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object TOA : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.SETTINGS_TOA
    }

    override fun toString(): String {
        return "TOA"
    }
}
