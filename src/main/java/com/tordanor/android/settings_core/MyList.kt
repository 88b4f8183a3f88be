/*
 * Singleton settings state for the user's list; its init also assigns the plain SETTINGS
 * navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object MyList : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.SETTINGS
    }

    override fun toString(): String {
        return "MyList"
    }
}
