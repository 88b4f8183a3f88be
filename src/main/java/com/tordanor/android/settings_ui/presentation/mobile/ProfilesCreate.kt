/*
 * Bundles a SettingsUiModel, a Profile and an optional untyped list of kids profile types into one
 * MobileSettingsUiState, compared field by field in declaration order.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import com.tordanor.android.base_core.domain.Profile

class ProfilesCreate(val model: SettingsUiModel, val profile: Profile, val kidsProfileTypeList: List<*>?) :
    MobileSettingsUiState() {
    override fun toString(): String {
        return "ProfilesCreate(model=$model, profile=$profile, kidsProfileTypeList=$kidsProfileTypeList)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfilesCreate) return false
        if (model != other.model) return false
        if (profile != other.profile) return false
        if (kidsProfileTypeList != other.kidsProfileTypeList) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31 in the same order equals checks them; a null list
        // adds 0 at the last step.
        var result = model.hashCode()
        result = 31 * result + profile.hashCode()
        result = 31 * result + (kidsProfileTypeList?.hashCode() ?: 0)
        return result
    }
}
