/*
 * Pairs a non-null, untyped list of kids profile types with a Profile as one MobileSettingsUiState
 * with field-wise value equality.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import com.tordanor.android.base_core.domain.Profile

class SelectKidsProfileType(val kidsProfileType: List<*>, val profile: Profile) : MobileSettingsUiState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectKidsProfileType) return false
        if (kidsProfileType != other.kidsProfileType) return false
        if (profile != other.profile) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from the list's element-based hash, then folds in the profile with multiplier 31,
        // in equals order.
        var result = kidsProfileType.hashCode()
        result = 31 * result + profile.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectKidsProfileType(kidsProfileType=$kidsProfileType, profile=$profile)"
    }
}
