/*
 * Settings UI state holding optional ProfilesUiData and an optional selected Profile, both
 * nullable and both part of equals, hashCode and toString.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData

class ProfilesMain(val profilesUiData: ProfilesUiData?, val selectedProfile: Profile?) :
    StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfilesMain) return false

        if (profilesUiData != other.profilesUiData) return false
        if (selectedProfile != other.selectedProfile) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field counts as 0, so an instance with both fields null hashes to 0, and one
        // with only selectedProfile set hashes to its profile hash.
        var result = profilesUiData?.hashCode() ?: 0
        result = 31 * result + (selectedProfile?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProfilesMain(profilesUiData=$profilesUiData, selectedProfile=$selectedProfile)"
    }
}
