/*
 * Settings UI state holding a non-null Profile and an optional SettingsErrorBlock; equals compares
 * both, so setting or clearing the error produces an unequal state.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.SettingsErrorBlock

class ProfilesEditName(
    val profile: Profile,
    val errorBlock: SettingsErrorBlock?
) :
    StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfilesEditName) return false

        if (profile != other.profile) return false
        if (errorBlock != other.errorBlock) return false

        return true
    }

    override fun hashCode(): Int {
        var result = profile.hashCode()
        // Only errorBlock may be null and then adds 0, giving 31 * profile.hashCode() for an
        // error-free instance.
        result = 31 * result + (errorBlock?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProfilesEditName(profile=$profile, errorBlock=$errorBlock)"
    }
}
