/*
 * Settings UI state wrapping an optional SettingsDataDTO, equal when both wrap equal data or both
 * wrap null.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.SettingsDataDTO

class DeviceInfo(val dataDTO: SettingsDataDTO?) : StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceInfo) return false

        if (dataDTO != other.dataDTO) return false

        return true
    }

    override fun hashCode(): Int {
        // Null maps to 0, matching equals where two null-data instances compare equal.
        return dataDTO?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "DeviceInfo(dataDTO=$dataDTO)"
    }
}
