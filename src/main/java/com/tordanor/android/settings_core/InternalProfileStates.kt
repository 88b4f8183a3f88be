/*
 * Lists the pages of the profile settings screen, each bound to the NavigationItems value that
 * SettingsDomainState.ProfileScreen copies. The creation pages carry the Profile being built and
 * share SETTINGS_CREATE_PROFILE. The edit and delete pages share SETTINGS_EDIT_PROFILE, so several
 * pages map to one navigation item.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile

/**
 * The page of the profile settings screen, with its navigation item.
 */
sealed class InternalProfileStates(val navigationItems: NavigationItems) {
    // Main Screen
    data object MainProfile : InternalProfileStates(NavigationItems.SETTINGS_PROFILE) {
        /**
         * Gives the same text a data object's default toString would.
         */
        override fun toString(): String {
            return "MainProfile"
        }
    }
    // CREATE
    data class CreateProfile(val profile: Profile) : InternalProfileStates(NavigationItems.SETTINGS_CREATE_PROFILE)
    /**
     * kidsProfileType has no element type; equality compares it as a list, element by element,
     * together with the profile.
     */
    data class SelectKidsProfileType(val kidsProfileType: List<*>, val profile: Profile) : InternalProfileStates(NavigationItems.SETTINGS_CREATE_PROFILE)
    data class SelectAvatar(val profile: Profile) : InternalProfileStates(NavigationItems.SETTINGS_CREATE_PROFILE)
    data object EditProfileMain : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE) {
        override fun toString(): String {
            return "EditProfileMain"
        }
    }
    data object EditProfileName : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE) {
        override fun toString(): String {
            return "EditProfileName"
        }
    }
    /**
     * updateAvatar is always true, so every EditProfileAvatar equals every other and all of them
     * hash the same.
     */
    class EditProfileAvatar : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE) {
        val updateAvatar = true

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EditProfileAvatar) return false

            if (updateAvatar != other.updateAvatar) return false

            return true
        }

        override fun hashCode(): Int {
            var result = updateAvatar.hashCode()
            return result
        }

        override fun toString(): String {
            return "EditProfileAvatar(updateAvatar=$updateAvatar)"
        }
    }
    data object DeleteProfile : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE) {
        override fun toString(): String {
            return "DeleteProfile"
        }
    }
}
