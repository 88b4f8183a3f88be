/*
 * Settings UI state holding a non-null Profile and an optional selected Profile, compared by value
 * over both.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile

class ProfilesEditMain(
    val profile: Profile,
    val selectedProfile: Profile?
) :
    StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfilesEditMain) return false

        if (profile != other.profile) return false
        if (selectedProfile != other.selectedProfile) return false

        return true
    }

    override fun hashCode(): Int {
        var result = profile.hashCode()
        // A null selectedProfile adds 0, leaving 31 * profile.hashCode(), consistent with equals.
        result = 31 * result + (selectedProfile?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProfilesEditMain(profile=$profile, selectedProfile=$selectedProfile)"
    }
}
