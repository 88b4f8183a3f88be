/*
 * Settings UI state pairing an optional SettingsDataDTO with a previous InternalAccountState;
 * equals, hashCode and toString all cover both fields, so instances with equal fields are
 * interchangeable.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.settings_core.InternalAccountState

class AccountSettings(
    val dataDTO: SettingsDataDTO?,
    val previousState: InternalAccountState,
) : StbSettingsUiState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountSettings) return false

        if (dataDTO != other.dataDTO) return false
        if (previousState != other.previousState) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier hash: null dataDTO counts as 0, giving 31*0 +
        // previousState.hashCode() in that case.
        var result = dataDTO?.hashCode() ?: 0
        result = 31 * result + previousState.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountSettings(dataDTO=$dataDTO, previousState=$previousState)"
    }
}
