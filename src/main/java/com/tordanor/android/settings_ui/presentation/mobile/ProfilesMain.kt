/*
 * Wraps one SettingsUiModel as a MobileSettingsUiState; equality, hash and text all delegate to
 * that model, so instances holding equal models are equal.
 */
package com.tordanor.android.settings_ui.presentation.mobile

class ProfilesMain(val model: SettingsUiModel) : MobileSettingsUiState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfilesMain) return false
        if (model != other.model) return false
        return true
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }

    override fun toString(): String {
        return "ProfilesMain(model=$model)"
    }
}
