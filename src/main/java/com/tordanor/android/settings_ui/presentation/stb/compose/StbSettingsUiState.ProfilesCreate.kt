/*
 * Settings UI state holding a non-null Profile and an optional SettingsErrorBlock; equals compares
 * both, so a changed error alone yields a distinct state.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.SettingsErrorBlock

class ProfilesCreate(
    val profile: Profile,
    val errorBlock: SettingsErrorBlock?
) : StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfilesCreate) return false

        if (profile != other.profile) return false
        if (errorBlock != other.errorBlock) return false

        return true
    }

    override fun hashCode(): Int {
        // The profile is non-null so its hash is used directly; only errorBlock needs the
        // null-to-0 fallback, e.g. no error gives 31 * profile hash.
        var result = profile.hashCode()
        result = 31 * result + (errorBlock?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProfilesCreate(profile=$profile, errorBlock=$errorBlock)"
    }
}
