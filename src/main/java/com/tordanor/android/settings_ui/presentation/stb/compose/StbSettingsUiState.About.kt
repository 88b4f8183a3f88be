/*
 * Settings UI state pairing an optional SettingsDataDTO with a previous InternalAboutState,
 * compared by value over both fields so a rebuilt instance with equal fields equals the old one.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.settings_core.InternalAboutState

class About(val dataDTO: SettingsDataDTO?, val previousState: InternalAboutState) :
    StbSettingsUiState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is About) return false

        if (dataDTO != other.dataDTO) return false
        if (previousState != other.previousState) return false

        return true
    }

    override fun hashCode(): Int {
        // A null dataDTO counts as 0, so the hash is then just previousState.hashCode(); equal
        // fields always give equal hashes, as equals requires.
        var result = dataDTO?.hashCode() ?: 0
        result = 31 * result + previousState.hashCode()
        return result
    }

    override fun toString(): String {
        return "About(dataDTO=$dataDTO, previousState=$previousState)"
    }
}
