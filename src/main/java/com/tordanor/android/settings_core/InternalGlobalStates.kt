/*
 * Lists the pages reachable from the global settings screen, each fixed to the NavigationItems
 * value that SettingsDomainState.GlobalScreen copies into its own navigationItems. Pages with no
 * data are data objects. The three quality and preference pages are classes that take their
 * navigation item as an argument.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

/**
 * The page of the global settings screen, with its navigation item.
 */
sealed class InternalGlobalStates(val navigationItems: NavigationItems) {
    data object Main : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS)
    data object Audio : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_AUDIO)
    data object AutoPlayChannel : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_AUTO_PLAY_CHANNEL)
    data object Language : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_LANGUAGE)
    data object MainMenuOrientation : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_MAIN_MENU_ORIENTATION)
    // The video/audio settings are always absent for this state
    class MobileAudioQuality(
            items: NavigationItems
    ) : InternalGlobalStates(items) {
        /**
         * Equality ignores the navigation item, so any two MobileAudioQuality instances are equal,
         * and the constant hash of 0 keeps hashing in line with that.
         */
        override fun equals(other: Any?): Boolean = this === other || other is MobileAudioQuality

        override fun hashCode(): Int = 0

        override fun toString(): String = "MobileAudioQuality(videoAudioSettings=null)"
    }
    // The video/audio settings are always absent for this state
    class MobileVideoQuality(
            items: NavigationItems
    ) : InternalGlobalStates(items) {
        /**
         * As with MobileAudioQuality, any two instances are equal whatever navigation item they
         * were given.
         */
        override fun equals(other: Any?): Boolean = this === other || other is MobileVideoQuality

        override fun hashCode(): Int = 0

        override fun toString(): String = "MobileVideoQuality(videoAudioSettings=null)"
    }
    data object NetworkDetails : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_NETWORK_DETAILS)
    data object PinLockSettings : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_PIN_LOCK)
    /**
     * Shares GLOBAL_SETTINGS_PIN_LOCK with PinLockSettings, so the navigation item alone does not
     * tell these two pages apart.
     */
    data object ProfileLockSettings : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_PIN_LOCK)
    data object TimeFormat : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_TIME_FORMAT)
    // The video/audio settings are always absent for this state
    class VideoAudioPreferences(
            items: NavigationItems
    ) : InternalGlobalStates(items) {
        /**
         * Again equal to any other instance, whatever its navigation item.
         */
        override fun equals(other: Any?): Boolean = this === other || other is VideoAudioPreferences

        override fun hashCode(): Int = 0

        override fun toString(): String = "VideoAudioPreferences(videoAudioSettings=null)"
    }
    data object VideoPreviewPreferences : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_VIDEO_PREVIEW)
}
