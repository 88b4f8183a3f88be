/*
 * Names the settings screen currently shown and wraps the inner page states of the global,
 * profile, about and account screens. Every state sets the base navigationItems in its init block.
 * Because a subclass's init runs after the base initializer, the SETTINGS default is overwritten
 * before the state is used. GlobalScreen and ProfileScreen take their item from the inner page,
 * while the other states use a fixed one.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

/**
 * The settings screen the use case is on; the screen states are nested here.
 */
sealed class SettingsDomainState {
    /**
     * The screen the state shows; each state sets it when it is built.
     */
    var navigationItems: NavigationItems = NavigationItems.SETTINGS

    /**
     * navigationItems is declared in the base body, not the constructor, so the generated equals,
     * hashCode, toString and copy ignore it, and copy recomputes it from the inner page. For
     * example, GlobalScreen(InternalGlobalStates.Audio) gets GLOBAL_SETTINGS_AUDIO.
     */
    data class GlobalScreen(val internalGlobalStates: InternalGlobalStates = InternalGlobalStates.Main) : SettingsDomainState() {
        init {
            navigationItems = internalGlobalStates.navigationItems
        }
    }

    data class ProfileScreen(val internalProfileStates: InternalProfileStates = InternalProfileStates.MainProfile) : SettingsDomainState() {
        init {
            navigationItems = internalProfileStates.navigationItems
        }
    }

    data object QualityMobileAndroidScreen : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.GLOBAL_SETTINGS_VIDEO_AUDIO_PREFS
        }
    }

    /**
     * The item is SETTINGS_ABOUT whatever the inner about page is.
     */
    data class About(val internalAboutState: InternalAboutState = InternalAboutState.Main) : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.SETTINGS_ABOUT
        }
    }
    /**
     * The item is ACCOUNT_INFO for every account page and every passwordChanged value.
     */
    data class AccountInfoScreen(
            val internalAccountState: InternalAccountState = InternalAccountState.Main,
            val passwordChanged: Boolean = false
    ) : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.ACCOUNT_INFO
        }
    }
    /**
     * On a data object the init block runs once, when the object is first used. navigationItems
     * stays writable, so a later change persists for the whole object.
     */
    data object AccountWebPage : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.SETTINGS_ACCOUNT_WEB_PAGE
        }

        override fun toString(): String {
            return "AccountWebPage"
        }
    }
    data class ChangePassword(val passwordChanged: Boolean) : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.SETTINGS_ACCOUNT_CHANGE_PASSWORD
        }
    }
    data object ChangeUserName : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.SETTINGS_ACCOUNT_CHANGE_USER_NAME
        }

        override fun toString(): String {
            return "ChangeUserName"
        }
    }
    data object DeviceInfoScreen : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.DEVICE_INFO
        }

        override fun toString(): String {
            return "DeviceInfoScreen"
        }
    }
    /**
     * LogOut, MainScreen and MyList all report SETTINGS, so the item alone does not separate them.
     */
    data object LogOut : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.SETTINGS
        }

        override fun toString(): String {
            return "LogOut"
        }
    }
    data object MainScreen : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.SETTINGS
        }

        override fun toString(): String {
            return "MainScreen"
        }
    }
    data object MyList : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.SETTINGS
        }

        override fun toString(): String {
            return "MyList"
        }
    }
    data object QRScannerScreen : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.SETTINGS_QR_SCANNER
        }

        override fun toString(): String {
            return "QRScannerScreen"
        }
    }
    data object TOA : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.SETTINGS_TOA
        }

        override fun toString(): String {
            return "TOA"
        }
    }
    data object ThemesScreen : SettingsDomainState() {
        init {
            navigationItems = NavigationItems.THEMES
        }

        override fun toString(): String {
            return "ThemesScreen"
        }
    }
}
