/*
 * Singleton settings state for the device info screen, assigning DEVICE_INFO as its navigation
 * item during initialization.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object DeviceInfoScreen : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.DEVICE_INFO
    }

    override fun toString(): String {
        return "DeviceInfoScreen"
    }
}
