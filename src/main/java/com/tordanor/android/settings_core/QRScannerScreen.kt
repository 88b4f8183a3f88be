/*
 * Singleton settings state for the QR scanner screen, which sets SETTINGS_QR_SCANNER as its
 * navigation item during initialization.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

data object QRScannerScreen : SettingsDomainState() {
    init {
        navigationItems = NavigationItems.SETTINGS_QR_SCANNER
    }

    override fun toString(): String {
        return "QRScannerScreen"
    }
}
