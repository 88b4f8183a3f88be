/*
 * Settings UI state pairing an optional SettingsDataDTO with a previous InternalGlobalStates;
 * equals compares both fields, hashCode folds both with multiplier 31, and toString prints both.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.settings_core.InternalGlobalStates

class InnerSettings(
    val dataDTO: SettingsDataDTO?,
    val previousState: InternalGlobalStates,
) : StbSettingsUiState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InnerSettings) return false

        if (dataDTO != other.dataDTO) return false
        if (previousState != other.previousState) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dataDTO?.hashCode() ?: 0
        // Null dataDTO counts as 0, so the hash equals previousState.hashCode() then; otherwise it
        // is 31 * dataDTO hash plus that value.
        result = 31 * result + previousState.hashCode()
        return result
    }

    override fun toString(): String {
        return "InnerSettings(dataDTO=$dataDTO, previousState=$previousState)"
    }
}
