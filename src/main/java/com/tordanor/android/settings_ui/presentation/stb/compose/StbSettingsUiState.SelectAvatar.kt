/*
 * Settings UI state holding one Profile, with equality decided by that profile alone.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile

class SelectAvatar(val profile: Profile) : StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectAvatar) return false

        if (profile != other.profile) return false

        return true
    }

    override fun hashCode(): Int {
        var result = profile.hashCode()
        // The added term is the same for every instance, so the hash is 31 * profile.hashCode() +
        // 1237 and still agrees with equals.
        result = 31 * result + false.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectAvatar(profile=$profile, updateAvatar=false)"
    }
}
