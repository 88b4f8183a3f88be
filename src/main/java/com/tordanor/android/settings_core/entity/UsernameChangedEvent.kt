/*
 * EpgEvent, built with argument 4, that carries a Pair of any types and an optional
 * SettingsDataDTO, compared and hashed over both.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.epg_core.entity.EpgEvent

class UsernameChangedEvent(val data: Pair<*, *>, val settingsDataDTO: SettingsDataDTO?) : EpgEvent(4) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UsernameChangedEvent) return false

        if (data != other.data) return false
        if (settingsDataDTO != other.settingsDataDTO) return false

        return true
    }

    override fun hashCode(): Int {
        // Pair equality and hashing depend on both of its elements, so the pair's contents drive
        // this result; a null DTO adds 0.
        var result = data.hashCode()
        result = 31 * result + (settingsDataDTO?.hashCode() ?: 0)
        return result
    }
}
