/*
 * Settings UI state holding a list of kids profile types of unspecified element type plus a
 * Profile; equals, hashCode and toString cover both fields.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile

class SelectKidsProfileType(val kidsProfileTypes: List<*>, val profile: Profile) :
    StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectKidsProfileType) return false

        // List equality is element-wise and ordered, so two lists with the same items in the same
        // order compare equal even as different instances.
        if (kidsProfileTypes != other.kidsProfileTypes) return false
        if (profile != other.profile) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kidsProfileTypes.hashCode()
        result = 31 * result + profile.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectKidsProfileType(kidsProfileTypes=$kidsProfileTypes, profile=$profile)"
    }
}
