/*
 * Settings state for the about screen; its inner about state defaults to Main, and init assigns
 * SETTINGS_ABOUT.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data class About(val internalAboutState: InternalAboutState = InternalAboutState.Main) : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.SETTINGS_ABOUT
    }
}
